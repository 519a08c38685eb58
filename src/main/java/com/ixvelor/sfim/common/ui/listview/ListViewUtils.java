/*
 * Static helpers that convert between data positions and the list's own row positions, by adding
 * getHeaderViewsCount or subtracting footer rows, and that read the rows currently on screen.
 */
package com.ixvelor.sfim.common.ui.listview;

import android.view.View;
import android.widget.ListView;

/**
 * ListView辅助方法；位置均为适配器数据位置（不含头部视图）
 */
public final class ListViewUtils {

    public static void scrollToBottom(ListView listView) {
        int count = listView.getAdapter() == null ? 0 : listView.getAdapter().getCount();
        if (count > 0) {
            listView.setSelection(count - 1);
        }
    }

    public static void scrollToPosition(ListView listView, int position) {
        // For example, data position 3 with one header becomes list row 4.
        listView.setSelection(position + listView.getHeaderViewsCount());
    }

    /**
     * 最后一条数据行是否可见（列表为空时视为可见）
     */
    public static boolean isLastMessageVisible(ListView listView) {
        if (listView.getAdapter() == null) {
            return true;
        }
        // For example, one header, 8 data rows and one footer give a count of 10, so the last data
        // row is list row 8 and the footer is ignored.
        int lastDataRow = listView.getAdapter().getCount() - 1 - listView.getFooterViewsCount();
        return listView.getLastVisiblePosition() >= lastDataRow;
    }

    /**
     * 该位置的行若在屏幕上，返回其ViewHolder（行视图的tag），否则返回null
     */
    public static Object getViewHolder(ListView listView, int position) {
        // For example, data position 5 with one header and first visible row 3 gives child index
        // 3; an index outside the children means the row is off screen.
        int index = position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
        if (index < 0 || index >= listView.getChildCount()) {
            return null;
        }
        View child = listView.getChildAt(index);
        return child == null ? null : child.getTag();
    }

    public static Object getViewHolderByIndex(ListView listView, int position) {
        return getViewHolder(listView, position);
    }

    public static Object getViewHolderAtPosition(ListView listView, int position) {
        return getViewHolder(listView, position);
    }
}
