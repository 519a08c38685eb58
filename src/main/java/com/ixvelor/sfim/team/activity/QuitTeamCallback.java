/*
 * Handles the reply to a leave-team request from the info screen. Every outcome closes the
 * LoadingDialog and shows a toast. Only success sets RESULT_OK with the quit reason, removes the
 * team conversation from the recent contact list and finishes the screen.
 */
package com.ixvelor.sfim.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.ui.dialog.LoadingDialog;

/**
 * 退出群的回调处理
 */
final class QuitTeamCallback implements RequestCallback {
    final NormalTeamInfoActivity activity;

    QuitTeamCallback(NormalTeamInfoActivity teamInfoActivity) {
        this.activity = teamInfoActivity;
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onException(Throwable exception) {
        // As on a failure, the dialog is closed, the failure is shown and the activity stays open.
        LoadingDialog.dismiss();
        Toast.makeText(this.activity, R.string.quit_team_failed, Toast.LENGTH_SHORT).show();
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onFailed(int code) {
        // The failure code is neither shown nor logged, so the user sees the same message whatever
        // the code.
        LoadingDialog.dismiss();
        Toast.makeText(this.activity, R.string.quit_team_failed, Toast.LENGTH_SHORT).show();
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onSuccess(Object result) {
        LoadingDialog.dismiss();
        Toast.makeText(this.activity, R.string.quit_team_success, Toast.LENGTH_SHORT).show();
        // 退群成功
        this.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("RESULT_EXTRA_REASON", "RESULT_EXTRA_REASON_QUIT"));
        // 退群成功以后，需要在最近联系人列表删除
        NIMClient.getService(MsgService.class).deleteRecentContact2(this.activity.teamId, SessionTypeEnum.Team);
        // The result was set earlier, so finishing delivers the quit reason to the activity that
        // started this screen for a result.
        this.activity.finish();
    }
}
