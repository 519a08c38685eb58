package com.ixvelor.sfim.moment.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the emoji panel whenever the message field is touched.
 */
final class NewEventTouchListener
        implements View.OnTouchListener {
    NewEventTouchListener(NewEventActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        // The panel is hidden and its toggle unchecked together so the two stay in step.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.hideEmojiPanel();
            this.activity.imageButton.setChecked(false);
        }
        // Returning false lets the field still handle the touch for focus and cursor placement.
        return false;
    }

    final NewEventActivity activity;
}
