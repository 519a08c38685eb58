/*
 * Scroll listener for the team list whose only effect is to hide the soft keyboard when scrolling
 * starts or changes state.
 */
package com.ixvelor.sfim.main.activity;

import android.widget.AbsListView;

final class TeamListScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    final TeamListActivity activity;

    TeamListScrollListener(TeamListActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Scroll positions are ignored. Every state change, idle included, triggers hideKeyboard.
     */
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // This runs on each state change, so one fling can call it several times, for example on
        // touch, fling and idle.
        TeamListActivity.hideKeyboard(activity);
    }
}
