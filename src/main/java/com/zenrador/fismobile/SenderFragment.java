/*
 * send queues a SendRunnable on a cached thread pool, tagged with the generation current at send
 * time. The runnable calls request.send and hands the result to deliver, which calls back only if
 * no cancel came in between. Retaining the instance keeps the fragment, its pool and its
 * generation across activity recreation. Example: a request sent in generation 3 is dropped if
 * cancelPending raised the count to 4 before the request finished.
 */
package com.zenrador.fismobile;

import android.support.v4.app.Fragment;

import com.zenrador.data.RequestResult;
import com.zenrador.transport.Request;
import com.zenrador.transport.RequestCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Headless fragment that sends requests off the UI thread. The callback runs on the sending
 * thread; callbacks post to the UI thread themselves. Results of requests sent before the last
 * cancelPending() are dropped.
 */
public class SenderFragment extends Fragment {
    private ExecutorService executor;
    /** Bumped by each cancel; a result is delivered only while its request's number still holds. */
    private volatile int generation;

    public SenderFragment() {
        setRetainInstance(true);
    }

    /** Makes sure there is a live thread pool to send on. */
    public synchronized void prepare() {
        // Synchronized so that two callers cannot both create a pool. A pool that was shut down is
        // replaced.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
    }

    public void send(Request request, RequestCallback callback) {
        prepare();
        executor.execute(new SendRunnable(this, request, callback, generation));
    }

    /** Hands the result on unless a cancel came after the request was sent. */
    void deliver(RequestResult result, RequestCallback callback, int sentIn) {
        if (sentIn == generation && callback != null) {
            callback.onRequestResult(result);
        }
    }

    public void cancelPending() {
        generation++;
    }

    @Override
    public void onDestroy() {
        cancelPending();
        // shutdown lets running sends finish, but their results are dropped because the cancel
        // above already raised the generation.
        if (executor != null) {
            executor.shutdown();
        }
        super.onDestroy();
    }
}
