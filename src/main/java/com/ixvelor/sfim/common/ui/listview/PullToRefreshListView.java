/*
 * Puts a ListView inside the pull container. Its header row holds a progress bar that
 * showRefreshing toggles, and the edge checks read the list's visible positions and child bounds.
 * setAdapter and setOnItemClickListener forward to the inner list, so item click positions count
 * the header.
 */
package com.ixvelor.sfim.common.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * 可下拉刷新的ListView；内部ListView带一个刷新提示头部，所以数据行位置从1开始
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public final ListView listView;
    private final ProgressBar progress;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        FrameLayout header = new FrameLayout(context);
        header.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Passing false for isSelectable keeps the header row from being clicked or selected.
        listView.addHeaderView(header, null, false);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullDown() {
        // The list is at the top only when row 0, the header, is first and its top is not scrolled
        // above the top padding, not even partly.
        return listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        // getCount includes the header row; the list is at the bottom when the last row is visible
        // and its bottom edge lies within the list's height.
        int count = listView.getCount();
        return count == 0 || (listView.getLastVisiblePosition() == count - 1
                && listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight());
    }

    @Override
    protected void showRefreshing(boolean show) {
        progress.setVisibility(show ? VISIBLE : GONE);
    }
}
