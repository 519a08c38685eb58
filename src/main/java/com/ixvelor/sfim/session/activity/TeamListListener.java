/*
 * Watches team list updates and re-applies the open group's data when its team appears in a batch;
 * single-team updates are ignored.
 */
package com.ixvelor.sfim.session.activity;

import com.netease.nimlib.sdk.team.model.Team;
import com.ixvelor.sfim.cache.TeamCache;

import java.util.Iterator;
import java.util.List;

final class TeamListListener implements TeamCache.TeamListener {
    final TeamMessageActivity activity;

    TeamListListener(TeamMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTeamUpdated(Team team) {}

    @Override
    public final void onTeamsUpdated(List<Team> teams) {
        if (activity.team != null) {
            Team newTeam;
            Iterator<Team> iterator = teams.iterator();
            // Scans until a team with the same id is found; the first match goes to onTeamQueried,
            // and no match or no current team means nothing happens.
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                newTeam = iterator.next();
            } while (!newTeam.getId().equals(activity.team.getId()));
            TeamMessageActivity.onTeamQueried(activity, newTeam);
        }
    }
}
