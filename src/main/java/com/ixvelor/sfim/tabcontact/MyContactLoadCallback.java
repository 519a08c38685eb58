/*
 * Receives the result of loading my contacts. On success the payload, expected to be a List of
 * UserInfo, replaces the friends in FriendCache, and the fragment rebuilds and redraws its
 * adapter. Both outcomes hide the pull-to-refresh indicator.
 */
package com.ixvelor.sfim.tabcontact;

import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.contact.http.Callback;
import com.ixvelor.sfim.contact.model.UserInfo;

import java.util.List;

/**
 * 我的联系人读取回调
 */
final class MyContactLoadCallback implements Callback {

    final MyContactFragment fragment;

    MyContactLoadCallback(MyContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object data) {
        List<UserInfo> userInfos = (List<UserInfo>) data;
        FriendCache.getInstance().setFriends(userInfos);

        fragment.refreshAdapter();
        // contactAdapter may not exist yet, and the redraw is skipped in that case.
        if (fragment.contactAdapter != null) {
            fragment.contactAdapter.notifyDataSetChanged();
        }

        // 隐藏下拉刷新视图
        fragment.listView.onRefreshComplete();
    }

    /**
     * Failure only hides the indicator; the cached friends stay as they were.
     */
    @Override
    public final void onFailed(int code, String errorMsg) {
        // 隐藏下拉刷新视图
        fragment.listView.onRefreshComplete();
    }
}
