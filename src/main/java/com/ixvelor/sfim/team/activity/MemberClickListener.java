/*
 * Opens the team member list screen for the team id held by the info activity when the bound view
 * is tapped.
 */
package com.ixvelor.sfim.team.activity;

import android.view.View;

final class MemberClickListener implements View.OnClickListener {
	final AdvancedTeamInfoActivity activity;
	
	MemberClickListener(AdvancedTeamInfoActivity advancedTeamInfoActivity) {
		activity = advancedTeamInfoActivity;
	}
	
	@Override
	public final void onClick(View view) {
		AdvancedTeamMemberActivity.start(activity, activity.teamId);
	}
}
