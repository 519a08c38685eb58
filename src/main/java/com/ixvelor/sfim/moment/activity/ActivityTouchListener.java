/*
 * Hides MomentActivity's soft keyboard whenever a touch goes down on the view this listener is
 * attached to.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.MotionEvent;
import android.view.View;

final class ActivityTouchListener implements View.OnTouchListener {

    private final MomentActivity activity;

    ActivityTouchListener(MomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //隐藏键盘
            MomentActivity.hideKeyboard(activity);
        }
        // Returns false so the touch is not consumed and the view still handles it as usual.
        return false;
    }
}
