package com.ixvelor.sfim.moment.activity;

final class ShowViewTask implements Runnable {

    ShowViewTask(FriendMoment activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 0 is View.VISIBLE, so running this shows the tip view.
        activity.tipView.setVisibility(0);
    }

    final FriendMoment activity;
}
