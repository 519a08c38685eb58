/*
 * Opens the personal chat background setting screen for the activity's team, passing the team id
 * under the "accountid" extra key, which the opened screen must read under that same key.
 */
package com.ixvelor.sfim.team.activity;

import android.content.Intent;
import android.view.View;

import com.ixvelor.sfim.setting.activity.PersonalChatBackgroundSettingActivity;

final class ChatBackgroundClickListener implements View.OnClickListener {
	final AdvancedTeamInfoActivity activity;
	
	ChatBackgroundClickListener(AdvancedTeamInfoActivity advancedTeamInfoActivity) {
		activity = advancedTeamInfoActivity;
	}
	
	@Override
	public final void onClick(View view) {
        Intent intent = new Intent(activity, PersonalChatBackgroundSettingActivity.class);
        intent.putExtra("accountid", activity.teamId);
        activity.startActivity(intent);
	}
}
