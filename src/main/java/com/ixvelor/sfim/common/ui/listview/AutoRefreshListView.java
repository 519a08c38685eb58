/*
 * A ListView that asks for more data when it is scrolled to an edge. It registers itself as its
 * own scroll listener. onScroll picks the start or end edge, and startRefresh marks the list
 * REFRESHING, shows that edge's progress row and calls the listeners. No further load starts until
 * the caller reports back through onRefreshComplete, which records whether that edge has more,
 * hides both progress rows and resets the state. The edges watched come from mode, or from
 * refreshMode when mode is null.
 */
package com.ixvelor.sfim.common.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * 滑到顶端（或底端）时加载更多的ListView：加载中在对应一端显示进度条，
 * 调用方加载完后以onRefreshComplete告知本次条数。
 */
public class AutoRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /** 加载哪一端（refreshMode未设mode时使用）：NORMAL为顶端，END为底端 */
    public enum RefreshMode {
        NORMAL, END
    }

    public enum Mode {
        START, END, BOTH
    }

    public enum State {
        RESET, REFRESHING
    }

    public RefreshMode refreshMode = RefreshMode.NORMAL;
    /**
     * When set it overrides refreshMode; with BOTH the start edge wins if both edges are visible
     * at once.
     */
    public Mode mode;
    /** 正在加载的一端 */
    public Mode refreshingMode;
    public State state = State.RESET;

    public AutoRefreshListener listener;
    public OnRefreshListener refreshListener;
    public OnRefreshListener onRefreshListener;

    /**
     * Cleared by onRefreshComplete when a page comes back short; nothing in this class sets either
     * flag back to true, so that edge stops loading for good.
     */
    private boolean hasMoreStart = true;
    private boolean hasMoreEnd = true;
    /**
     * True while the user is scrolling; it lets onScroll ignore callbacks caused by layout or data
     * changes unless the listener enables auto refresh.
     */
    private boolean userScrolling;
    private final View headerLoading;
    private final View footerLoading;

    public AutoRefreshListView(Context context) {
        this(context, null);
    }

    public AutoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerLoading = loadingView(context);
        footerLoading = loadingView(context);
        // The progress views sit in non-selectable header and footer rows, so list row 0 is always
        // the header and the last row is the footer.
        addHeaderView(wrap(context, headerLoading), null, false);
        addFooterView(wrap(context, footerLoading), null, false);
        // A later call to setOnScrollListener replaces this registration and stops automatic
        // loading, because the list keeps only one scroll listener.
        super.setOnScrollListener(this);
    }

    private static View loadingView(Context context) {
        ProgressBar progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        return progress;
    }

    private static View wrap(Context context, View child) {
        FrameLayout frame = new FrameLayout(context);
        frame.addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    public void bindAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }

    public void attachAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }

    public void setListAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }

    private Mode effectiveMode() {
        if (mode != null) {
            return mode;
        }
        // For example, mode null with refreshMode END gives END, and anything else gives START.
        return refreshMode == RefreshMode.END ? Mode.END : Mode.START;
    }

    /**
     * 一次加载结束：count为本次加载的条数，pageSize为请求条数（少于它说明这一端没有更多了）；
     * reset为false时保持顶端加载前的可见位置。
     */
    public void onRefreshComplete(int count, int pageSize, boolean reset) {
        // If no load is running, refreshingMode is null and the result is booked to the start
        // edge.
        boolean atEnd = refreshingMode == Mode.END;
        if (atEnd) {
            // A short page ends that edge: with pageSize 20, a count of 12 clears the flag and a
            // count of 20 keeps it.
            hasMoreEnd = count >= pageSize;
        } else {
            hasMoreStart = count >= pageSize;
            if (!reset && count > 0) {
                // New rows were put in front, so the old first row now sits at data position
                // count; selecting it keeps the reader's place, for example at data position 20
                // after 20 rows arrive, with the header added by scrollToPosition.
                ListViewUtils.scrollToPosition(this, count);
            }
        }
        state = State.RESET;
        refreshingMode = null;
        headerLoading.setVisibility(GONE);
        footerLoading.setVisibility(GONE);
        if (listener != null) {
            listener.onRefreshFinished();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        userScrolling = scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skipping while a load runs keeps one gesture from starting a second request;
        // visibleItemCount is 0 before the first layout.
        if (state == State.REFRESHING || getAdapter() == null || visibleItemCount == 0) {
            return;
        }
        boolean allowed = userScrolling || (listener != null && listener.isAutoRefreshEnabled());
        if (!allowed) {
            return;
        }
        Mode current = effectiveMode();
        // firstVisibleItem 0 means the header row is on screen; the end test counts the footer in
        // totalItemCount, so it fires once the footer row is reached.
        if (firstVisibleItem == 0 && current != Mode.END && hasMoreStart) {
            startRefresh(Mode.START);
        } else if (firstVisibleItem + visibleItemCount >= totalItemCount && current != Mode.START && hasMoreEnd) {
            startRefresh(Mode.END);
        }
    }

    private void startRefresh(Mode which) {
        state = State.REFRESHING;
        refreshingMode = which;
        (which == Mode.START ? headerLoading : footerLoading).setVisibility(VISIBLE);
        // Only start-edge loads reach AutoRefreshListener.onRefresh; both edges go to each of the
        // two OnRefreshListener fields that is set.
        if (which == Mode.START) {
            if (listener != null) {
                listener.onRefresh();
            }
            if (refreshListener != null) {
                refreshListener.onRefreshFromStart();
            }
            if (onRefreshListener != null) {
                onRefreshListener.onRefreshFromStart();
            }
        } else {
            if (refreshListener != null) {
                refreshListener.onRefreshFromEnd();
            }
            if (onRefreshListener != null) {
                onRefreshListener.onRefreshFromEnd();
            }
        }
    }

    public interface AutoRefreshListener {
        boolean isAutoRefreshEnabled();

        void onRefresh();

        void onRefreshFinished();
    }

    /**
     * 两端加载回调（实现onRefreshTop/onRefreshBottom或onRefreshFromStart/onRefreshFromEnd之一）
     */
    public interface OnRefreshListener {
        /**
         * Implementers may override either naming pair; overriding neither makes a load do
         * nothing, and the list stays REFRESHING until onRefreshComplete is called.
         */
        default void onRefreshFromStart() {
            onRefreshTop();
        }

        default void onRefreshFromEnd() {
            onRefreshBottom();
        }

        default void onRefreshTop() {
        }

        default void onRefreshBottom() {
        }
    }
}
