/*
 * Watches touches on a MomentActivity view and hides its actionPanel when a finger drags right by
 * more than 15 pixels from where it went down.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.MotionEvent;
import android.view.View;

final class MomentTouchListener implements View.OnTouchListener {
    /**
     * X position of the latest ACTION_DOWN, the origin for measuring a drag.
     */
    float downX;

    MomentTouchListener(MomentActivity activity) {
        this.activity = activity;
        downX = 0.0F;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            default:
                return false;

            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return false;

            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // Down at x=50 and moving to x=70 gives dx=20, which hides a shown panel; leftward
                // drags give negative dx and never hide it.
                if (dx > 15 && activity.actionPanel.isShown()) {
                    activity.actionPanel.setVisibility(View.GONE);
                    return false;
                }
            // A move that fails the check falls through here; every branch returns false, so the
            // view's own handling still runs.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                return false;
        }
    }

    final MomentActivity activity;
}
