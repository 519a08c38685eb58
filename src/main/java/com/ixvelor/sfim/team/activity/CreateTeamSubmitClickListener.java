/*
 * Click handler that passes the submit button press to the creation screen's onSubmitCommand,
 * which does all the work. The listener holds only the activity reference.
 */
package com.ixvelor.sfim.team.activity;

import android.view.View;

final class CreateTeamSubmitClickListener implements View.OnClickListener {
    final AdvancedTeamCreateActivity activity;

    CreateTeamSubmitClickListener(AdvancedTeamCreateActivity advancedTeamCreateActivity) {
        this.activity = advancedTeamCreateActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        activity.onSubmitCommand();
    }
}
