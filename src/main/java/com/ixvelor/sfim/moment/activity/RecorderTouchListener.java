/*
 * Drives audio recording from touches on the record button. A press starts a new recording,
 * lifting or cancelling ends it, and movement updates the cancel hint. isCancelled decides from
 * the view and the event whether the gesture counts as cancelled.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.MotionEvent;
import android.view.View;

final class RecorderTouchListener
        implements View.OnTouchListener {
    RecorderTouchListener(RecorderActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        // Every press starts recording with a fresh timer.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.touching = true;
            this.activity.resetTimer();
            RecorderActivity.initAudioRecord(this.activity);
            RecorderActivity.onStartAudioRecord(this.activity);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            this.activity.touching = false;
            RecorderActivity.onEndAudioRecord(this.activity, RecorderActivity.isCancelled(v, event));
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A move also clears touching, so the flag is set only from a press until the next
            // event.
            this.activity.touching = false;
            RecorderActivity.updateCancelHint(this.activity, RecorderActivity.isCancelled(v, event));
        }
        // Returning false leaves the touch unconsumed.
        return false;
    }

    final RecorderActivity activity;
}
