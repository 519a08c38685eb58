/*
 * Runnable that makes the activity's emoji layout visible when run, leaving the other panels
 * untouched.
 */
package com.ixvelor.sfim.session.activity;

import android.view.View;

final class ShowNavigationTask implements Runnable {
    final AbsMessageActivity activity;

    ShowNavigationTask(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.emojiLayout.setVisibility(View.VISIBLE);
    }
}
