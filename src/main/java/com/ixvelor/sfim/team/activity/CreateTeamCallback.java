/*
 * Handles the server's answer to a team-creation request made from the info screen. Every outcome
 * first closes the shared LoadingDialog. A failure shows a toast and logs the code. Success caches
 * the team, sends a welcome text into it, opens the new team's chat, and finishes the info screen
 * with RESULT_OK and the new team id.
 */
package com.ixvelor.sfim.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.cache.TeamCache;
import com.ixvelor.sfim.session.activity.TeamMessageActivity;
import com.ixvelor.sfim.common.ui.dialog.LoadingDialog;

/**
 * 创建群返回结果处理
 */
final class CreateTeamCallback implements RequestCallback<Team> {
    final NormalTeamInfoActivity activity;

    CreateTeamCallback(NormalTeamInfoActivity teamInfoActivity) {
        this.activity = teamInfoActivity;
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onException(Throwable exception) {
        // An exception only closes the loading dialog. No toast is shown and nothing is logged, so
        // the user gets no message.
        LoadingDialog.dismiss();
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onFailed(int code) {
        LoadingDialog.dismiss();
        // The member-limit code gets its own message built with activity.maxMembers; every other
        // code shows the generic create-failed text, and all codes are logged.
        if (code == ResponseCode.RES_TEAM_ENUM_LIMIT) {
            // The capacity message is built from activity.maxMembers, so it shows the limit that
            // screen holds, not a number from the server.
            Toast.makeText(this.activity, activity.getString(R.string.over_team_member_capacity, activity.maxMembers), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity, R.string.create_team_failed, Toast.LENGTH_SHORT).show();
        }
        Log.e("TeamInfoActivity", "create team error: " + code);
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onSuccess(Team team) {
        LoadingDialog.dismiss();
        // The new team goes into TeamCache before the welcome message is sent and before the chat
        // screen opens.
        TeamCache.getInstance().putTeam(team);
        Toast.makeText(this.activity, R.string.create_team_success, Toast.LENGTH_SHORT).show();
        // 发送欢迎消息
        IMMessage msg = MessageBuilder.createTextMessage(team.getId(), SessionTypeEnum.Team,
                "欢迎加入" + UserService.getCurrentUser().name + "创建的讨论组");
        NIMClient.getService(MsgService.class).sendMessage(msg, false);
        // 打开新群的聊天(发起的单聊已关闭，收不到这里的结果)
        TeamMessageActivity.start(this.activity, team.getId());
        // The reason extra tells the caller that this result comes from a creation. The team id is
        // carried under the key RESULET_EXTRA_DATA, so readers must use that exact key string.
        this.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("RESULT_EXTRA_REASON", "RESULT_EXTRA_REASON_CREATE").putExtra("RESULET_EXTRA_DATA", team.getId()));
        // setResult is called before finish, so the intent reaches the activity that started this
        // screen for a result.
        this.activity.finish();
    }
}
