/*
 * Dispatches the team management menu: the chosen label is compared with the localized quit,
 * dismiss and transfer strings, and the matching static action on the info activity runs.
 */
package com.ixvelor.sfim.team.activity;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.ui.dialog.LoadingDialog2;

final class ManageMenuListener implements LoadingDialog2.OnMenuItemClickListener {
	final AdvancedTeamInfoActivity activity;
	
	ManageMenuListener(AdvancedTeamInfoActivity advancedTeamInfoActivity) {
		activity = advancedTeamInfoActivity;
	}
	
	@Override
	public final void onMenuItemClick(String label) {
		if(label.equals(activity.getString(R.string.quit_team))) {
			AdvancedTeamInfoActivity.quitTeam(activity);
		} else if(label.equals(activity.getString(R.string.dismiss_team))) {
			AdvancedTeamInfoActivity.dismissTeam(activity);
		} else if(label.equals(activity.getString(R.string.transfer_team))) {
			AdvancedTeamInfoActivity.transferTeam(activity);
		}
		
		// The dialog is dismissed after any label, including one that matches no action.
		activity.manageDialog.dismiss();
	}
}
