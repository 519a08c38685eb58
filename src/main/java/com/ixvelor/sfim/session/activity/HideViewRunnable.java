/*
 * Runnable that hides the activity's new-message tip with GONE, so the hiding can be posted to run
 * later.
 */
package com.ixvelor.sfim.session.activity;

import android.view.View;

final class HideViewRunnable implements Runnable{
    final AbsMessageActivity activity;
    HideViewRunnable(AbsMessageActivity activity) {this.activity = activity;}

    @Override
    public final void run() {
        this.activity.newMessageTipView.setVisibility(View.GONE);
    }
}
