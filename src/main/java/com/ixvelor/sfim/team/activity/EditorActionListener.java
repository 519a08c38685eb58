package com.ixvelor.sfim.team.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
    final TeamPropertySettingActivity activity;

    EditorActionListener(TeamPropertySettingActivity teamPropertySettingActivity) {
        this.activity = teamPropertySettingActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action 6 is IME_ACTION_DONE; a hardware Enter (key 66) also submits. event can be
        // null for soft-keyboard actions, hence the check.
        if (actionId == 6 || (event != null && event.getKeyCode() == 66)) {
            activity.submitValue();
            return true;
        }
        return false;
    }
}
