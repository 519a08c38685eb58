/*
 * Runnable that makes the activity's more-functions layout visible when run, leaving the other
 * panels untouched.
 */
package com.ixvelor.sfim.session.activity;

import android.view.View;

final class ShowViewTask implements Runnable {
    final AbsMessageActivity activity;

    ShowViewTask(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.moreFunctionLayout.setVisibility(View.VISIBLE);
    }
}
