/*
 * Watches TeamCache for changes and refreshes the info screen only when the changed team, matched
 * by teamId, is the one the screen shows.
 */
package com.ixvelor.sfim.team.activity;

import com.netease.nimlib.sdk.team.model.Team;
import com.ixvelor.sfim.cache.TeamCache;

import java.util.Iterator;
import java.util.List;

/**
 * 监听器，监听群信息改变
 *
 */
final class TeamInfoObserver implements TeamCache.TeamListener {
    final NormalTeamInfoActivity activity;

    TeamInfoObserver(NormalTeamInfoActivity teamInfoActivity) {
        this.activity = teamInfoActivity;
    }

    @Override // com.ixvelor.sfim.cache.TeamCache.TeamListener
    public void onTeamUpdated(Team team) {
        // A single update for this team refreshes the views, as a batch does.
        if (team.getId().equals(activity.teamId)) {
            activity.refreshTeam(team);
        }
    }

    @Override // com.ixvelor.sfim.cache.TeamCache.TeamListener
    public void onTeamsUpdated(List<Team> list) {
        Iterator<Team> it = list.iterator();
        // The loop stops at the first matching team in a batch, so a later entry with the same id
        // is not applied. An empty list returns at once.
        while (true) {
            if (!it.hasNext()) {
                return;
            }
            Team team = it.next();
            if (team.getId().equals(activity.teamId)) {
                activity.refreshTeam(team);
                return;
            }
        }
    }
}
