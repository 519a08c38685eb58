/*
 * Save button handler for the property settings screen. It calls submitValue, the same entry point
 * used by the keyboard Done and Enter actions in EditorActionListener.
 */
package com.ixvelor.sfim.team.activity;

import android.view.View;

final class SaveSettingClickListener implements View.OnClickListener {
    final TeamPropertySettingActivity activity;

    SaveSettingClickListener(TeamPropertySettingActivity teamPropertySettingActivity) {
        this.activity = teamPropertySettingActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        activity.submitValue();
    }
}
