package com.ixvelor.sfim.moment.activity;

import android.view.View;

final class ToggleFriendMomentTask implements Runnable {
    ToggleFriendMomentTask(FriendMoment activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Passing !visible sets the input bar opposite to its current visibility.
        boolean visible = activity.inputBar.getVisibility() == View.VISIBLE;
        FriendMoment.toggleInputBar(activity, activity.currentItem, !visible);
    }

    final FriendMoment activity;
}
