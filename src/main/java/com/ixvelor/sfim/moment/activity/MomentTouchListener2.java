/*
 * Drives press-and-hold voice recording. Pressing down sets touching, prepares the recorder and
 * starts it; lifting or cancelling clears touching and ends the recording. Moving updates the
 * cancel tip. isCancelled judges from the view and event whether the gesture counts as a cancel,
 * and that verdict goes to finishRecording or to the tip.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.MotionEvent;
import android.view.View;

final class MomentTouchListener2 implements View.OnTouchListener {

    final FriendMoment activity;

    MomentTouchListener2(FriendMoment friendMoment) {
        this.activity = friendMoment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.touching = true;
            // The recorder is prepared first, then recording begins, within the same down event.
            FriendMoment.prepareRecorder(this.activity);
            FriendMoment.beginRecording(this.activity);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.activity.touching = false;
            // The cancel verdict decides how finishRecording ends the recording.
            FriendMoment.finishRecording(this.activity, FriendMoment.isCancelled(view, motionEvent));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            this.activity.touching = false;
            FriendMoment.updateCancelTip(this.activity, FriendMoment.isCancelled(view, motionEvent));
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
