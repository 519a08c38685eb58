/*
 * Toggles the team's mute setting by sending the opposite of activity.team.mute() to TeamService,
 * so a muted team gets false. MuteTeamCallback then updates the label.
 */
package com.ixvelor.sfim.team.activity;

import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;

/**
 * 消息免打扰开关
 *
 */
final class MuteToggleClickListener implements View.OnClickListener {
    final NormalTeamInfoActivity activity;

    MuteToggleClickListener(NormalTeamInfoActivity teamInfoActivity) {
        this.activity = teamInfoActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NIMClient.getService(TeamService.class).muteTeam(this.activity.teamId, !this.activity.team.mute()).setCallback(new MuteTeamCallback(this));
    }
}
