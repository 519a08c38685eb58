/*
 * Refreshes the picture adapter when the list comes to rest, and scrolling itself triggers no
 * work.
 */
package com.ixvelor.sfim.moment.activity;

import android.widget.AbsListView;

final class NewEventScrollListener
        implements AbsListView.OnScrollListener
{
    NewEventScrollListener(NewEventActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The positions and counts passed during scrolling are not used.
     */
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // The list refreshes once scrolling stops, not on every scroll frame.
        if (scrollState == SCROLL_STATE_IDLE) {
            this.activity.pictureAdapter.notifyDataSetChanged();
        }
    }

    final NewEventActivity activity;
}
