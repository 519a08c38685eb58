/*
 * Turns touches on the action panel into voice recording steps on MomentActivity. A press prepares
 * the recorder and begins recording, and a release or cancel finishes recording at the y value
 * from getTouchY. A move updates the cancel tip from that same value. Every handled event also
 * writes the activity's touchActive flag.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * action panel touch listener
 */
final class ActionTouchListener implements View.OnTouchListener {

    private final MomentActivity activity;

    ActionTouchListener(MomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 按下
            activity.touchActive = true;
            activity.prepareRecorder();
            activity.beginRecording();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            // 抬起
            activity.touchActive = false;
            activity.finishRecording(MomentActivity.getTouchY(v, event));
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 移动
            activity.touchActive = false;
            activity.updateCancelTip(MomentActivity.getTouchY(v, event));
        }
        // Returning false leaves the event unconsumed, so the view's other touch handling still
        // sees it.
        return false;
    }
}
