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
        // Key 66 is KEYCODE_ENTER and action 1 is ACTION_UP: only the Enter release is consumed,
        // everything else passes on.
        if (keyCode != 66 || event.getAction() != 1) {
            return false;
        }
        return true;
    }
}
