/*
 * Closes MomentActivity's popup on any touch while it is showing, and reports the dismissal
 * through MomentActivity.onPopupDismiss.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.MotionEvent;
import android.view.View;

final class DismissPopupTouchListener implements View.OnTouchListener {
    DismissPopupTouchListener(MomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // A null or hidden popup is left alone, so onPopupDismiss runs only when a popup was
        // actually closed.
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
            MomentActivity.onPopupDismiss(activity);
        }
        // Returning false lets the touch continue to normal handling.
        return false;
    }

    final MomentActivity activity;
}
