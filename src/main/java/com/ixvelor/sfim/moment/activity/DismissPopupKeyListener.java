/*
 * Closes MomentActivity's popup when the back key goes down, then calls
 * MomentActivity.onPopupDismiss so the activity can react to the popup closing.
 */
package com.ixvelor.sfim.moment.activity;

import android.view.KeyEvent;
import android.view.View;

final class DismissPopupKeyListener implements View.OnKeyListener {
    DismissPopupKeyListener(MomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only a back-key press is consumed; other keys pass on.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            activity.popupWindow.dismiss();
            MomentActivity.onPopupDismiss(activity);
            // Returning true consumes the back press, so it does not also reach the activity's own
            // back handling.
            return true;
        }
        return false;
    }

    final MomentActivity activity;
}
