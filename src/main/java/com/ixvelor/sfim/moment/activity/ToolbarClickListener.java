/*
 * One click handler shared by MomentActivity's comment toolbar, dispatching by comparing the
 * clicked view with each button. Close hides the keyboard, voice toggles voice input, more shows a
 * not_doing toast, and send submits the comment. A view matching none of them is ignored.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.View;
import android.widget.Toast;

import com.ixvelor.sfim.R;

final class ToolbarClickListener implements View.OnClickListener {

    final MomentActivity activity;

    ToolbarClickListener(MomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.closeButton) {
            MomentActivity.hideKeyboard(activity);
        } else if (v == activity.voiceButton) {
            activity.toggleVoiceInput();
        } else if (v == activity.moreButton) {
            Toast.makeText(activity, R.string.not_doing, Toast.LENGTH_SHORT).show();
        } else if (v == activity.sendButton) {
            activity.sendComment();
        }
    }
}
