package com.ixvelor.sfim.main.activity;

import android.widget.AbsListView;

final class TeamListScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    final TeamListActivity activity;

    TeamListScrollListener(TeamListActivity teamlistactivity)
    {
        activity = teamlistactivity;
    }

    /**
     * Scroll positions are ignored. Every state change, idle included, triggers hideKeyboard.
     */
    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
        TeamListActivity.hideKeyboard(activity);
    }
}
