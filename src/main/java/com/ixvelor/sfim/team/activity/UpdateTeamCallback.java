/*
 * Reports the result of a team property update on the settings screen. Exceptions and failure
 * codes show the same update-failed toast and leave the screen open. Success shows a success toast
 * and then calls returnResult.
 */
package com.ixvelor.sfim.team.activity;

import android.widget.Toast;

import com.netease.nimlib.sdk.RequestCallback;
import com.ixvelor.sfim.R;

final class UpdateTeamCallback implements RequestCallback {
    final TeamPropertySettingActivity activity;

    UpdateTeamCallback(TeamPropertySettingActivity teamPropertySettingActivity) {
        this.activity = teamPropertySettingActivity;
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onException(Throwable exception) {
        Toast.makeText(activity, R.string.update_failed, Toast.LENGTH_SHORT).show();
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onFailed(int code) {
        Toast.makeText(activity, R.string.update_failed, Toast.LENGTH_SHORT).show();
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onSuccess(Object result) {
        Toast.makeText(activity, R.string.update_success, Toast.LENGTH_SHORT).show();
        activity.returnResult();
    }
}
