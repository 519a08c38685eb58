package com.ixvelor.sfim.moment.activity;

import android.view.KeyEvent;
import android.view.View;

final class DismissPopupKeyListener implements View.OnKeyListener {
    DismissPopupKeyListener(MomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View arg0, int arg1, KeyEvent arg2) {
        // 0 is ACTION_DOWN and 4 is KEYCODE_BACK. Only that press is consumed; other keys pass on.
        if (arg2.getAction() == 0 && arg1 == 4) {
            activity.popupWindow.dismiss();
            MomentActivity.onPopupDismiss(activity);
            return true;
        }
        return false;
    }

    final MomentActivity activity;
}
