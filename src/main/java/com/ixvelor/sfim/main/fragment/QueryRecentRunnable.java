/*
 * Queries the recent sessions and passes the result to RecentContactsCallback, which receives this
 * runnable and reaches the fragment through it.
 */
package com.ixvelor.sfim.main.fragment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * 查询最近会话
 */
final class QueryRecentRunnable implements Runnable {
    final RecentContactsFragment fragment;

    QueryRecentRunnable(RecentContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RecentContactsCallback(this));
    }
}
