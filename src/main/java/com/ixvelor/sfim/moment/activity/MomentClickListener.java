package com.ixvelor.sfim.moment.activity;

import android.view.View;
import android.widget.Toast;

import com.ixvelor.sfim.R;

final class MomentClickListener implements View.OnClickListener {

    final FriendMoment activity;

    MomentClickListener(FriendMoment friendMoment) {
        this.activity = friendMoment;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.activity.hideButton) {
            FriendMoment.access$6700(this.activity);
        } else if (view == this.activity.switchButton) {
            FriendMoment.access$7200(this.activity);
        } else if (view == this.activity.moreButton) {
            Toast.makeText(this.activity, R.string.not_doing, Toast.LENGTH_SHORT).show();
        } else if (view == this.activity.sendButton) {
            FriendMoment.access$7300(this.activity);
        }
    }
}
