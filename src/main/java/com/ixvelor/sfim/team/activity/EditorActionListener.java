/*
 * Submits the value in the settings screen's text field by calling submitValue. This happens when
 * the keyboard action is Done or an Enter key event arrives.
 */
package com.ixvelor.sfim.team.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
    final TeamPropertySettingActivity activity;

    EditorActionListener(TeamPropertySettingActivity teamPropertySettingActivity) {
        this.activity = teamPropertySettingActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter also submits. event can be null for soft-keyboard actions, hence the
        // check.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            activity.submitValue();
            // Returning true marks the action as consumed, so the text field skips its default
            // handling. Any other action returns false and is left to the framework.
            return true;
        }
        return false;
    }
}
