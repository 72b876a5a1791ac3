/*
 * SessionActivity.showRetryDialog sets this up. finish closes the activity behind the dialog as
 * well as the dialog.
 */
package com.zenrador.fismobile;

import android.view.View;

/**
 * Cancel of the retry dialog: the user gives up on the failed step, so the screen closes.
 */
class RetryCancelListener implements View.OnClickListener {
    final SessionActivity activity;

    RetryCancelListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
