/*
 * Starts team-name editing: without manage permission a toast appears; otherwise, when the
 * activity allows name edits, the property screen opens for the Name field with the current name.
 */
package com.ixvelor.sfim.team.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.ixvelor.sfim.R;

final class NameEditClickListener implements View.OnClickListener {
	final AdvancedTeamInfoActivity activity;
	
	NameEditClickListener(AdvancedTeamInfoActivity advancedTeamInfoActivity) {
		activity = advancedTeamInfoActivity;
	}
	
	@Override
	public final void onClick(View view) {
		if(activity.noManagePermission()) {
			Toast.makeText(activity.getBaseContext(), R.string.no_permission, Toast.LENGTH_SHORT).show();
		} else {
			if(AdvancedTeamInfoActivity.canEditName(activity)) {
	        	// Casting to Context picks the overload that calls startActivity, so no result
	        	// comes back here.
	        	TeamPropertySettingActivity.start((Context) activity, activity.teamId, TeamFieldEnum.Name, activity.team.getName());
			}
		}
	}
}
