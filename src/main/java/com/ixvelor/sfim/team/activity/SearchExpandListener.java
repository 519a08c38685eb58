/*
 * Ties the picker screen's life to its search action view: the search box may expand, and
 * collapsing it finishes the whole activity.
 */
package com.ixvelor.sfim.team.activity;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

/**
 * 搜索框展开事件
 *
 */
final class SearchExpandListener implements MenuItemCompat.OnActionExpandListener {
    final SelectGroupMember activity;

    SearchExpandListener(SelectGroupMember selectMemberActivity) {
        this.activity = selectMemberActivity;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        this.activity.finish();
        // Returning false blocks the collapse, but by this point finish has already been
        // requested.
        return false;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        return true;
    }
}
