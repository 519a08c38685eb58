/*
 * Key listener for the settings screen that takes the Enter key on release and consumes it without
 * calling into the activity. The field therefore does not react to that release.
 */
package com.ixvelor.sfim.team.activity;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {
    final TeamPropertySettingActivity activity;

    EnterKeyListener(TeamPropertySettingActivity teamPropertySettingActivity) {
        this.activity = teamPropertySettingActivity;
    }

    @Override // android.view.View.OnKeyListener
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the Enter release is consumed, everything else passes on.
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        // Only an Enter with ACTION_UP gets here, so Enter presses on ACTION_DOWN still pass
        // through.
        return true;
    }
}
