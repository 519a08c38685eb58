/*
 * Dismisses the add-event popup and hides the keyboard when a touch arrives while the popup is
 * showing.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.MotionEvent;
import android.view.View;

final class FriendMomentPopupTouchListener
        implements View.OnTouchListener {
    FriendMomentPopupTouchListener(FriendMoment moment) {
        this.moment = moment;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        // The null check lets touches arrive before the popup exists.
        if (this.moment.addEventPopup != null && this.moment.addEventPopup.isShowing()) {
            this.moment.addEventPopup.dismiss();
            this.moment.hideKeyboard();
        }
        // Returning false lets the view still handle the touch.
        return false;
    }

    final FriendMoment moment;
}
