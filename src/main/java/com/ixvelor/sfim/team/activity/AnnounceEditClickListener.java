/*
 * Opens the announcement screen for the activity's team, passing true as the editable flag only
 * when the user has manage permission and the announcement is editable, and false otherwise.
 */
package com.ixvelor.sfim.team.activity;

import android.view.View;

final class AnnounceEditClickListener implements View.OnClickListener  {
	final AdvancedTeamInfoActivity activity;
	
	AnnounceEditClickListener(AdvancedTeamInfoActivity advancedTeamInfoActivity) {
		activity = advancedTeamInfoActivity;
	}
	
	@Override
	public final void onClick(View view) {
        if(!activity.noManagePermission() && activity.isAnnounceEditable()) {
        	AdvancedTeamAnnounceActivity.start(activity, activity.teamId, true);
        } else {
        	AdvancedTeamAnnounceActivity.start(activity, activity.teamId, false);
        }
	}
}
