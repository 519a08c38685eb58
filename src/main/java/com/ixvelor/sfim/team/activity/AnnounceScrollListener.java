/*
 * Scroll listener attached to the announcement screen's list. Both callbacks have empty bodies, so
 * scrolling triggers nothing, and neither callback reads the stored activity reference.
 */
package com.ixvelor.sfim.team.activity;

import android.widget.AbsListView;

/**
 * 公告列表滚动监听
 *
 */
final class AnnounceScrollListener implements AbsListView.OnScrollListener {
    final AdvancedTeamAnnounceActivity activity;

    AnnounceScrollListener(AdvancedTeamAnnounceActivity advancedTeamAnnounceActivity) {
        this.activity = advancedTeamAnnounceActivity;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
