/*
 * Second step after RecentContactsCallback. It stores the fetched teams in TeamCache, then updates
 * sessions and reloads contacts if the fragment is still added. Failures do nothing and exceptions
 * are only printed, so the list then stays unrefreshed.
 */
package com.ixvelor.sfim.main.fragment;

import com.netease.nimlib.sdk.RequestCallback;
import com.ixvelor.sfim.cache.TeamCache;

import java.util.List;

final class TeamQueryCallback implements RequestCallback {
    final RecentContactsCallback owner;

    TeamQueryCallback(RecentContactsCallback callback) {
        this.owner = callback;
    }

    public final void onException(Throwable e) {
        e.printStackTrace();
    }

    public final void onFailed(int code) {
    }

    public final void onSuccess(Object result) {
        List teams = (List) result;
        TeamCache.getInstance().putTeams(teams);
        RecentContactsFragment.updateSessions(owner.owner.fragment);
        if (owner.owner.fragment.isAdded()) {
            owner.owner.fragment.reloadContacts();
        }
    }
}
