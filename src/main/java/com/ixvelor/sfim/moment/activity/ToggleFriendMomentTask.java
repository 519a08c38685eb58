package com.ixvelor.sfim.moment.activity;

final class ToggleFriendMomentTask implements Runnable {
    ToggleFriendMomentTask(FriendMoment activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean flag;
        // 0 is View.VISIBLE; passing !flag sets the input bar opposite to its current visibility.
        if (activity.inputBar.getVisibility() == 0)
            flag = true;
        else
            flag = false;
        FriendMoment.toggleInputBar(activity, activity.currentItem, !flag);
    }

    final FriendMoment activity;
}
