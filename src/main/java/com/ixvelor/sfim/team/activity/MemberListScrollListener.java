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
        // The grid is redrawn only once scrolling stops, not on every scroll frame.
        if (scrollState == SCROLL_STATE_IDLE) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
