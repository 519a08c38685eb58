/*
 * Receives the outcome of a verification-type update for the team info activity. Each outcome
 * dismisses the loading dialog and shows a toast; success also updates the verify-type view with
 * the type given at construction, and a failure code puts the menu selection back to its previous
 * index.
 */
package com.ixvelor.sfim.team.activity;

import android.widget.Toast;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.ixvelor.sfim.common.ui.dialog.LoadingDialog;
import com.ixvelor.sfim.common.ui.dialog.LoadingDialog2;

final class VerifyUpdateCallback implements RequestCallback {
	final VerifyTypeEnum verifyType;
	final AdvancedTeamInfoActivity activity; 
	
	VerifyUpdateCallback(AdvancedTeamInfoActivity advancedTeamInfoActivity, VerifyTypeEnum type) {
		activity = advancedTeamInfoActivity;
		verifyType = type;
	}
	
	@Override
	public final void onException(Throwable throwable) {
		LoadingDialog.dismissLoading();
        Toast.makeText(activity, com.ixvelor.sfim.R.string.update_failed, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public final void onFailed(int code) {
		LoadingDialog2 dialog = activity.verifyDialog;
		// 更新失败时恢复之前的选中项
		if (dialog.selectable && dialog.lastIndex >= 0 && dialog.lastIndex < dialog.items.size()) {
			dialog.selectedIndex = dialog.lastIndex;
			dialog.refresh();
		}
		LoadingDialog.dismissLoading();
        Toast.makeText(activity, com.ixvelor.sfim.R.string.update_failed, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public final void onSuccess(Object result) {
		LoadingDialog.dismissLoading();
        AdvancedTeamInfoActivity.updateVerifyTypeView(activity, verifyType);
        Toast.makeText(activity, com.ixvelor.sfim.R.string.update_success, Toast.LENGTH_SHORT).show();
	}
}
