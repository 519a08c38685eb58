/*
 * Ends a TeamFragment team query in both outcomes by completing the pull-to-refresh. A failure
 * shows a short toast with the error code formatted into it. A success reloads the team adapter
 * and shows a "no team" toast when the list is empty.
 */
package com.ixvelor.sfim.main.fragment;

import android.widget.Toast;

import com.netease.nimlib.sdk.team.model.Team;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.cache.TeamCache;

import java.util.List;

/*package*/ final class TeamDataCallback implements TeamCache.TeamQueryCallback {
    final TeamFragment fragment;

    TeamDataCallback(TeamFragment fragment) {
        this.fragment = fragment;
    }

    public final void onQueryFailed(int code) {
        Toast.makeText(this.fragment.getActivity(), String.format(this.fragment.getResources().getString(R.string.err_loadeteamdata_from_service), code), Toast.LENGTH_SHORT).show();
        fragment.teamListView.onRefreshComplete();
    }

    public final void onQuerySuccess(List<Team> teams) {
        if (teams.isEmpty()) {
            Toast.makeText(fragment.getActivity(), R.string.no_team, Toast.LENGTH_SHORT).show();
        }
        fragment.teamAdapter.load(null, false);
        fragment.teamListView.onRefreshComplete();
    }
}
