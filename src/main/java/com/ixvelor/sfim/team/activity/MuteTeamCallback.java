/*
 * Updates the info screen's mute label after a mute toggle request succeeds. A failure only logs
 * its code, and an exception is ignored.
 */
package com.ixvelor.sfim.team.activity;

import android.util.Log;

import com.netease.nimlib.sdk.RequestCallback;
import com.ixvelor.sfim.R;

/**
 * 消息免打扰设置结果回调
 *
 */
final class MuteTeamCallback implements RequestCallback {
    final MuteToggleClickListener parent;

    MuteTeamCallback(MuteToggleClickListener muteToggleClickListener) {
        this.parent = muteToggleClickListener;
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onException(Throwable exception) {
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onFailed(int code) {
        Log.d("TeamInfoActivity", "muteTeam failed code:" + code);
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onSuccess(Object result) {
        // The mute state is read from activity.team when the reply arrives. The label shows the
        // close string when that team reports mute() as true, and the open string otherwise.
        parent.activity.muteView.setText(parent.activity.team.mute() ?
                parent.activity.getString(R.string.close) : parent.activity.getString(R.string.open));
    }
}
