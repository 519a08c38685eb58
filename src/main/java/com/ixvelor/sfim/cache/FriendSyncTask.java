/*
 * Loads every contact from the cache's DAO in the background, then replaces the FriendCache map
 * with the result under the write lock and finally calls the sync callback if one was given.
 */
package com.ixvelor.sfim.cache;

import com.ixvelor.sfim.common.executor.TaskExecutor;
import com.ixvelor.sfim.contact.model.UserInfo;

import java.util.Iterator;
import java.util.List;

/**
 * 好友同步任务
 */
final class FriendSyncTask implements TaskExecutor.TaskCallback {
    final FriendCache owner;
    final FriendCache.SyncCallback callback;

    FriendSyncTask(FriendCache friendCache, FriendCache.SyncCallback syncCallback) {
        this.owner = friendCache;
        this.callback = syncCallback;
    }

    @Override
    public final Object doInBackground() {
        return this.owner.dataSource.listAll();
    }

    @Override
    public final void onSuccess(Object data) {
        List dataList = (List) data;
        this.owner.lock.writeLock().lock();
        // Clearing first means accounts missing from the DAO result leave the cache;
        // FriendListeners are not notified, only the callback.
        this.owner.friendsByAccount.clear();
        Iterator iterator = dataList.iterator();
        while (iterator.hasNext()) {
            UserInfo user = (UserInfo) iterator.next();
            this.owner.friendsByAccount.put(user.account, user);
        }
        this.owner.lock.writeLock().unlock();
        if (this.callback != null) {
            this.callback.onSyncComplete();
        }
    }
}
