/*
 * Drives hold-to-record voice input: finger-down marks a recording pending, sets up the recorder
 * and starts it; lift or cancel completes it; a move passes the same cancel check to
 * onRecordCancel.
 */
package com.ixvelor.sfim.session.activity;

import android.view.MotionEvent;
import android.view.View;

final class TouchRecordListener implements View.OnTouchListener {
    final AbsMessageActivity activity;

    TouchRecordListener(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.recordPending = true;
            activity.initAudioRecorder();
            activity.startAudioRecord();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            activity.recordPending = false;
            activity.completeRecord(AbsMessageActivity.isCancelled(view, motionEvent));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Every move event clears recordPending, not only the end of the gesture.
            activity.recordPending = false;
            activity.onRecordCancel(AbsMessageActivity.isCancelled(view, motionEvent));
        }
        // Returning false leaves the event unconsumed for other handlers.
        return false;
    }
}
