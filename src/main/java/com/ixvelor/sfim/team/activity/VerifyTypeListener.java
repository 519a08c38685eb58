package com.ixvelor.sfim.team.activity;

import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.ui.dialog.LoadingDialog2;
import com.ixvelor.sfim.team.util.TeamHelper;

final class VerifyTypeListener implements LoadingDialog2.OnMenuItemClickListener {
	final AdvancedTeamInfoActivity activity;
	
	VerifyTypeListener(AdvancedTeamInfoActivity advancedteaminfoactivity) {
		activity = advancedteaminfoactivity;
	}
	
	@Override
	public final void onMenuItemClick(String inputString) {
		VerifyTypeEnum verifyTypeEnum;
		
		// The dialog is dismissed first. The Cancel label and labels with no matching verify type
		// do nothing more.
		activity.verifyDialog.dismiss();
		if(!inputString.equals(activity.getString(R.string.cancel))) {
			verifyTypeEnum = TeamHelper.parseVerifyType(inputString);
			if(verifyTypeEnum != null) {
				AdvancedTeamInfoActivity.setVerifyType(activity, verifyTypeEnum);
			}
		}
	}
}
