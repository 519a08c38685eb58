/*
 * Touch listener that hides the keyboard as soon as a finger goes down on its view. It returns
 * false so the view still receives and handles the touch.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.MotionEvent;
import android.view.View;

final class TouchDownListener2 implements View.OnTouchListener {

    final FriendMoment activity;

    TouchDownListener2(FriendMoment friendMoment) {
        this.activity = friendMoment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            FriendMoment.hideKeyboard(this.activity);
        }
        return false;
    }
}
