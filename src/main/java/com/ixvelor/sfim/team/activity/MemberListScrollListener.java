package com.ixvelor.sfim.team.activity;

import android.widget.AbsListView;

/**
 * ListView滚动时优化群成员显示
 *
 */
final class MemberListScrollListener implements AbsListView.OnScrollListener {
    final NormalTeamInfoActivity activity;

    MemberListScrollListener(NormalTeamInfoActivity teamInfoActivity) {
        this.activity = teamInfoActivity;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE: the grid is redrawn only once scrolling stops, not on
        // every scroll frame.
        if (scrollState == 0) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
