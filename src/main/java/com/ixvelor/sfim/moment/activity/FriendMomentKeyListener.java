package com.ixvelor.sfim.moment.activity;

import android.view.KeyEvent;
import android.view.View;

final class FriendMomentKeyListener
        implements View.OnKeyListener {
    FriendMomentKeyListener(FriendMoment moment) {
        this.moment = moment;
    }

    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only a back-key press (ACTION_DOWN, KEYCODE_BACK) dismisses the popup and hides the
        // keyboard; that press is consumed, other keys pass on.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            this.moment.addEventPopup.dismiss();
            this.moment.hideKeyboard();
            return true;
        }
        return false;
    }

    final FriendMoment moment;
}
