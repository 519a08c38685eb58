package com.ixvelor.sfim.moment.activity;

import android.view.KeyEvent;
import android.view.View;

final class FriendMomentKeyListener
        implements View.OnKeyListener {
    FriendMomentKeyListener(FriendMoment moment) {
        this.moment = moment;
    }

    public final boolean onKey(View v, int arg1, KeyEvent event) {
        // Only a back-key press (ACTION_DOWN, KEYCODE_BACK) dismisses the popup.
        if (event.getAction() == 0 && arg1 == 4) {
            this.moment.addEventPopup.dismiss();
        }
        // The keyboard is hidden on every key event. Returning true consumes all keys.
        this.moment.hideKeyboard();
        return true;
    }

    final FriendMoment moment;
}
