/*
 * Handles a Team result for the announcement screen. On success the team is first stored in the
 * shared TeamCache and then handed to onTeamUpdated; exceptions and failure codes are ignored.
 */
package com.ixvelor.sfim.team.activity;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.model.Team;
import com.ixvelor.sfim.cache.TeamCache;

final class AnnounceTeamCallback implements RequestCallback<Team> {
    final AdvancedTeamAnnounceActivity activity;

    AnnounceTeamCallback(AdvancedTeamAnnounceActivity advancedTeamAnnounceActivity) {
        this.activity = advancedTeamAnnounceActivity;
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onException(Throwable exception) {
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onFailed(int code) {
    }

    @Override // com.netease.nimlib.sdk.RequestCallback
    public void onSuccess(Team team) {
        // The team is cached before the screen is notified, so a TeamCache lookup made inside
        // onTeamUpdated already finds this team.
        TeamCache.getInstance().putTeam(team);
        activity.onTeamUpdated(team);
    }
}
