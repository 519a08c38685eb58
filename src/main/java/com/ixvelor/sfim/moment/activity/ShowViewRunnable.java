/*
 * Makes MomentActivity's tipView visible when run. It does nothing else, so it can be posted to a
 * handler to run later.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.View;

/**
 * show record tip view
 */
final class ShowViewRunnable implements Runnable {

    final MomentActivity activity;

    ShowViewRunnable(MomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tipView.setVisibility(View.VISIBLE);
    }
}
