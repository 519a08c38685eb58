/*
 * Clears a conversation's stored history once the user confirms, then reopens that conversation
 * and closes the info screen. The activity's target field picks the session: 1 means a one-to-one
 * chat keyed by firstMemberAccount, and 0 means a team chat keyed by teamId.
 */
package com.ixvelor.sfim.team.activity;

import android.content.DialogInterface;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ixvelor.sfim.session.activity.P2PMessageActivity;
import com.ixvelor.sfim.session.activity.TeamMessageActivity;

/**
 * 确认清空聊天记录的事件
 *
 */
final class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    final ClearHistoryClickListener parent;

    ClearHistoryConfirmListener(ClearHistoryClickListener listener) {
        this.parent = listener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        if (parent.activity.target == 1) {
            NIMClient.getService(MsgService.class).clearChattingHistory(parent.activity.firstMemberAccount, SessionTypeEnum.P2P);
            dialog.dismiss();
            P2PMessageActivity.start(parent.activity, parent.activity.firstMemberAccount);
        } else if (parent.activity.target == 0) {
            NIMClient.getService(MsgService.class).clearChattingHistory(parent.activity.teamId, SessionTypeEnum.Team);
            dialog.dismiss();
            TeamMessageActivity.start(parent.activity, parent.activity.teamId);
        }
        // This runs for every target value. For any value other than 0 or 1, nothing is cleared or
        // opened and the activity just closes.
        parent.activity.finish();
    }
}
