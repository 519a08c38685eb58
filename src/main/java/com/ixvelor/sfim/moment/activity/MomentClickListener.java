/*
 * One click listener shared by the input-bar buttons. It matches the clicked view by identity
 * against the activity's hide, switch, more and send button fields, and runs the matching static
 * FriendMoment helper. The more button only shows a not-done toast, and any other view is ignored.
 */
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
            FriendMoment.hideKeyboard(this.activity);
        } else if (view == this.activity.switchButton) {
            FriendMoment.toggleVoiceInput(this.activity);
        } else if (view == this.activity.moreButton) {
            Toast.makeText(this.activity, R.string.not_doing, Toast.LENGTH_SHORT).show();
        } else if (view == this.activity.sendButton) {
            FriendMoment.sendComment(this.activity);
        }
    }
}
