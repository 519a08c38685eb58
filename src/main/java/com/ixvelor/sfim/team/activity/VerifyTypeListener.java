/*
 * Handles a choice in the verification-type menu: the dialog is dismissed first, then any label
 * other than cancel is parsed into a VerifyTypeEnum and, when parsing gives a value, applied to
 * the team through the info activity.
 */
package com.ixvelor.sfim.team.activity;

import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.ui.dialog.LoadingDialog2;
import com.ixvelor.sfim.team.util.TeamHelper;

final class VerifyTypeListener implements LoadingDialog2.OnMenuItemClickListener {
	final AdvancedTeamInfoActivity activity;
	
	VerifyTypeListener(AdvancedTeamInfoActivity advancedTeamInfoActivity) {
		activity = advancedTeamInfoActivity;
	}
	
	@Override
	public final void onMenuItemClick(String label) {
		VerifyTypeEnum verifyTypeEnum;
		
		activity.verifyDialog.dismiss();
		if(!label.equals(activity.getString(R.string.cancel))) {
			verifyTypeEnum = TeamHelper.parseVerifyType(label);
			if(verifyTypeEnum != null) {
				AdvancedTeamInfoActivity.setVerifyType(activity, verifyTypeEnum);
			}
		}
	}
}
