package com.ixvelor.sfim.moment.activity;

import android.view.MotionEvent;
import android.view.View;

final class MomentTouchListener2 implements View.OnTouchListener {

    final FriendMoment activity;

    MomentTouchListener2(FriendMoment friendMoment) {
        this.activity = friendMoment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            this.activity.touching = true;
            FriendMoment.access$6900(this.activity);
            FriendMoment.access$7100(this.activity);
        } else if (motionEvent.getAction() == 3 || motionEvent.getAction() == 1) {
            this.activity.touching = false;
            FriendMoment.access$6800(this.activity, FriendMoment.access$6500(view, motionEvent));
        } else if (motionEvent.getAction() == 2) {
            this.activity.touching = false;
            FriendMoment.access$7000(this.activity, FriendMoment.access$6500(view, motionEvent));
        }
        return false;
    }
}
