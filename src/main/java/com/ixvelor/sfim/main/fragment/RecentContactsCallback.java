/*
 * Handles the recent-contact list query for the recent contacts screen. It stores the list on the
 * owning fragment and checks every team session against TeamCache. If every team is already
 * cached, it updates sessions and reloads right away. Otherwise it sends one batched team query,
 * and TeamQueryCallback does the same update and reload after filling the cache.
 */
package com.ixvelor.sfim.main.fragment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.ixvelor.sfim.cache.TeamCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class RecentContactsCallback implements RequestCallback {
    final QueryRecentRunnable owner;

    RecentContactsCallback(QueryRecentRunnable runnable) {
        this.owner = runnable;
    }

    public final void onException(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Failures are ignored, so the cached list is not refreshed and no reload happens.
     */
    public final void onFailed(int code) {
    }

    public final void onSuccess(Object result) {
        List list = (List) result;
        // The list is stored before the team check, so both reload paths below see this result.
        owner.fragment.cachedRecentContacts = list;
        ArrayList<String> missingTeamIds = new ArrayList();
        Iterator<RecentContact> iterator = list.iterator();
        RecentContact contact;

        // Collect the teams of recent sessions that are not cached yet
        while (iterator.hasNext()) {
            contact = iterator.next();

            if (contact.getSessionType() == SessionTypeEnum.Team) {
                TeamCache teamCache = TeamCache.getInstance();
                String contactId = contact.getContactId();
                // The read lock is held only around the lookup, so other threads can still write
                // to the cache between this check and the later query.
                teamCache.lock.readLock().lock();
                boolean containsKey = teamCache.teamsById.containsKey(contactId);
                teamCache.lock.readLock().unlock();

                if (!containsKey) {
                    missingTeamIds.add(contact.getContactId());
                }
            }
        }
        if (missingTeamIds.isEmpty()) {
            RecentContactsFragment.updateSessions(owner.fragment);
            // reloadContacts is called only while the fragment is still added to an activity,
            // because the result can arrive after it has been detached.
            if (owner.fragment.isAdded()) {
                owner.fragment.reloadContacts();
            }
        } else {
            // All the missing ids go in a single request, and the screen refresh is deferred until
            // TeamQueryCallback runs.
            NIMClient.getService(TeamService.class).queryTeamListById(missingTeamIds).setCallback(
                    new TeamQueryCallback(this));
        }
    }
}
