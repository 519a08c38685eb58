/*
 * Rewrites a main-screen tab title from the badge counts it is told about.
 */
package com.ixvelor.sfim.main.badge;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvelor.sfim.main.tab.TabType;

/**
 * 把角标数写到主界面的标签上：类型即标签id，数大于0时标题后加"(数)"
 */
public final class TabBadgeUpdater implements BadgeManager.OnBadgeChangedListener {
    private final ViewGroup tabBar;

    public TabBadgeUpdater(ViewGroup tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public void onCountChanged(BadgeCount count) {
        // The title is read again from the TabType tag each time, so a count of 3 gives "Title(3)"
        // and a later 0 restores the plain title.
        TextView tab = (TextView) tabBar.getChildAt(count.getType());
        String title = tab.getResources().getString(((TabType) tab.getTag()).titleResId);
        tab.setText(count.count > 0 ? title + "(" + count.count + ")" : title);
    }
}
