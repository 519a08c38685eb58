/*
 * Connects the my-contacts pull-to-refresh list to its fragment. Pulling down asks the fragment to
 * reload contacts, while pulling up loads nothing and hides the indicator at once.
 */
package com.ixvelor.sfim.tabcontact;

import android.widget.ListView;

import com.ixvelor.sfim.common.ui.listview.PullToRefreshBase;

/**
 * 我的联系人下拉刷新监听器
 */
final class MyContactRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final MyContactFragment fragment;

    MyContactRefreshListener(MyContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPullDownToRefresh() {
        fragment.reloadContacts();
    }

    @Override
    public final void onPullUpToRefresh() {
        fragment.listView.onRefreshComplete();
    }
}
