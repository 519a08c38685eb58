/*
 * Pull-to-refresh listener for TeamFragment's list. A pull calls refreshTeams on the fragment, and
 * load-more requests are ignored.
 */
package com.ixvelor.sfim.main.fragment;

import android.widget.ListView;

import com.ixvelor.sfim.common.ui.listview.PullToRefreshBase;

final class TeamRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
     TeamRefreshListener(TeamFragment fragment) {
        this.fragment = fragment;
    }

    final TeamFragment fragment;

    public final void onRefresh() {
        fragment.refreshTeams();
    }

    /**
     * Left empty, so reaching the end of the list never loads more teams.
     */
    public final void onLoadMore() {
    }
}
