/*
 * Runs on the Timer's own thread, not the UI thread. onAppBackgrounded decides the outcome from
 * the resumed-activity count and the transition flag.
 */
package com.zenrador.fismobile;

import java.util.TimerTask;

/**
 * Runs 500 ms after an activity paused: if by then no activity of the app has resumed, the app
 * counts as backgrounded.
 */
class BackgroundCheckTask extends TimerTask {
    final SessionActivity activity;

    BackgroundCheckTask(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onAppBackgrounded();
    }
}
