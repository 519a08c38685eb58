/*
 * Scroll listener for the team-creation screen's list. It asks the screen's adapter to redraw
 * whenever scrolling comes to rest and ignores per-frame scroll events.
 */
package com.ixvelor.sfim.team.activity;

import android.widget.AbsListView;

/**
 * 滑动时优化显示
 * 
 *
 */
final class CreateTeamScrollListener implements AbsListView.OnScrollListener {
	final AdvancedTeamCreateActivity activity;

	CreateTeamScrollListener(
			AdvancedTeamCreateActivity advancedTeamCreateActivity) {
		this.activity = advancedTeamCreateActivity;
	}

	/**
	 * This body is empty, so no work happens while the list is moving.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The list is refreshed only once scrolling stops.
		if (scrollState == SCROLL_STATE_IDLE) {
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
