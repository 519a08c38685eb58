package com.ixvelor.sfim.session.activity;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * Team looked up when the team chat opens: shown on success, else the screen closes.
 */
final class TeamQueryCallback implements RequestCallback<Team> {
    final TeamMessageActivity activity;

    TeamQueryCallback(TeamMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Team team) {
        TeamMessageActivity.onTeamQueried(activity, team);
    }

    @Override
    public void onFailed(int code) {
        TeamMessageActivity.onTeamQueryFailed(activity);
    }

    @Override
    public void onException(Throwable exception) {
        TeamMessageActivity.onTeamQueryFailed(activity);
    }
}
