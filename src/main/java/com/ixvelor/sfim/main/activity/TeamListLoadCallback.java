/*
 * Handles the team query for TeamListActivity. A failure shows a toast with the error code. A
 * success reloads the adapter, first showing a no-team toast when the list is empty.
 */
package com.ixvelor.sfim.main.activity;

import android.widget.Toast;

import com.netease.nimlib.sdk.team.model.Team;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.cache.TeamCache;

import java.util.List;

final class TeamListLoadCallback
    implements TeamCache.TeamQueryCallback
{

    final TeamListActivity activity;

    TeamListLoadCallback(TeamListActivity activity)
    {
        this.activity = activity;
    }

    public final void onQueryFailed(int code)
    {
        // String.format fills the localized template with the code as its only argument.
        Toast.makeText(activity, String.format(activity.getResources().getString(R.string.err_loadeteamdata_from_service), code), Toast.LENGTH_SHORT).show();
    }

    public final void onQuerySuccess(List<Team> teams)
    {
        if (teams.isEmpty())
        {
            Toast.makeText(activity, R.string.no_team, Toast.LENGTH_SHORT).show();
        }
        // The adapter reload also runs for an empty result, after the no-team toast.
        activity.adapter.load(null, false);
    }
}
