/*
 * Runnable that makes the given FriendMoment's tipView visible when it runs.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.View;

final class ShowViewTask implements Runnable {

    ShowViewTask(FriendMoment activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.tipView.setVisibility(View.VISIBLE);
    }

    final FriendMoment activity;
}
