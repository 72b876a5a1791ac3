package com.zenrador.fismobile;

import android.view.View;

/**
 * Cancel of the retry dialog: the user gives up on the failed step, so the screen closes.
 */
class RetryListener implements View.OnClickListener {
    final BaseActivity2 activity;

    RetryListener(BaseActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
