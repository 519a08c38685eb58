/*
 * Passes the result of a team-info request to the info screen. Success stores the team in
 * TeamCache and then refreshes the screen with it. Exceptions and failure codes both end in
 * onGetTeamInfoFailed with a text reason.
 */
package com.ixvelor.sfim.team.activity;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.model.Team;
import com.ixvelor.sfim.cache.TeamCache;

/**
 * 获取群信息
 *
 */
final class FetchTeamCallback implements RequestCallback<Team> {
    final NormalTeamInfoActivity activity;

    FetchTeamCallback(NormalTeamInfoActivity teamInfoActivity) {
        this.activity = teamInfoActivity;
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onException(Throwable exception) {
        // String.valueOf turns a null exception message into the text "null", so the handler never
        // receives null.
        activity.onGetTeamInfoFailed(String.valueOf(exception.getMessage()));
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onFailed(int code) {
        // Failures pass the numeric code to onGetTeamInfoFailed as text.
        activity.onGetTeamInfoFailed(String.valueOf(code));
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onSuccess(Team team) {
        TeamCache.getInstance().putTeam(team);
        activity.refreshTeam(team);
    }
}
