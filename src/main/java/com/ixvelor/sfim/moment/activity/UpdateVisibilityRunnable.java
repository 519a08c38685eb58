/*
 * Flips the comment input when run: if the bottom bar is visible it passes false to
 * setInputVisible, otherwise true.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.View;

final class UpdateVisibilityRunnable implements Runnable {

    final MomentActivity activity;

    UpdateVisibilityRunnable(MomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean visible = activity.bottomBar.getVisibility() == View.VISIBLE;
        activity.setInputVisible(activity.commentInput, !visible);
    }
}
