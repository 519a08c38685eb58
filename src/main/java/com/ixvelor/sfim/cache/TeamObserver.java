/*
 * Stores a single team from a team event in the TeamCache singleton, then passes it to each
 * TeamListener of the owning cache.
 */
package com.ixvelor.sfim.cache;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.Iterator;

/**
 * 监听群变化
 */
final class TeamObserver implements Observer<Team> {
    final TeamCache owner;

    TeamObserver(TeamCache cache) {
        this.owner = cache;
    }

    @Override
    public final void onEvent(Team team) {
        // A null team is not stored but is still passed to listeners.
        TeamCache.getInstance().putTeam(team);
        Iterator iterator = this.owner.teamListeners.iterator();
        while (iterator.hasNext()) {
            TeamCache.TeamListener listener = (TeamCache.TeamListener) iterator.next();
            listener.onTeamUpdated(team);
        }
    }
}
