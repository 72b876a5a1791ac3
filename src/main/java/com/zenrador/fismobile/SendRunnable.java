/*
 * Blocks its pool thread inside request.send, then calls deliver with the generation captured when
 * it was queued, so a cancel in between drops the result. The callback may be null.
 */
package com.zenrador.fismobile;

import com.zenrador.transport.Request;
import com.zenrador.transport.RequestCallback;

/**
 * Sends one request on a pool thread and passes the result to the owner.
 */
class SendRunnable implements Runnable {
    final SenderFragment owner;
    final Request request;
    final RequestCallback callback;
    final int generation;

    SendRunnable(SenderFragment owner, Request request, RequestCallback callback, int generation) {
        this.owner = owner;
        this.request = request;
        this.callback = callback;
        this.generation = generation;
    }

    @Override
    public void run() {
        owner.deliver(request.send(), callback, generation);
    }
}
