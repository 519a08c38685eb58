/*
 * Stores each team-list event in the TeamCache singleton, then passes the same list to every
 * TeamListener of the owning cache.
 */
package com.ixvelor.sfim.cache;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.Iterator;
import java.util.List;

/**
 * 监听群列表变化
 */
final class TeamListObserver implements Observer<List<Team>> {
    final TeamCache owner;

    TeamListObserver(TeamCache cache) {
        this.owner = cache;
    }

    @Override
    public final void onEvent(List<Team> teams) {
        // Null or empty lists are ignored by putTeams, but listeners are still called with them.
        TeamCache.getInstance().putTeams(teams);
        Iterator iterator = this.owner.teamListeners.iterator();
        while (iterator.hasNext()) {
            TeamCache.TeamListener listener = (TeamCache.TeamListener) iterator.next();
            listener.onTeamsUpdated(teams);
        }
    }
}
