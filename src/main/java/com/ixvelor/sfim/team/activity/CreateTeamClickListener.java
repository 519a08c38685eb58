/*
 * Click handler that passes the button press straight to the creation screen's onAddMemberCommand.
 * It keeps no state beyond the activity reference.
 */
package com.ixvelor.sfim.team.activity;

import android.view.View;

final class CreateTeamClickListener implements View.OnClickListener {
    final AdvancedTeamCreateActivity activity;

    CreateTeamClickListener(AdvancedTeamCreateActivity advancedTeamCreateActivity) {
        this.activity = advancedTeamCreateActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        activity.onAddMemberCommand();
    }
}
