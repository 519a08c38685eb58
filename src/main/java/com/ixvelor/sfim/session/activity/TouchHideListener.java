/*
 * Touch listener that switches the activity to the text input layout on finger-down and returns
 * false, so the event is not consumed and the view keeps its normal touch handling.
 */
package com.ixvelor.sfim.session.activity;

import android.view.MotionEvent;
import android.view.View;

final class TouchHideListener implements View.OnTouchListener {
    final AbsMessageActivity activity;

    TouchHideListener(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.switchToTextLayout();
        }
        return false;
    }
}
