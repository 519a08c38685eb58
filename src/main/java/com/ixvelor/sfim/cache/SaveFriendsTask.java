/*
 * Writes a list of friends to the DAO of the FriendCache that queued it, when run on the executor
 * pool.
 */
package com.ixvelor.sfim.cache;

import java.util.List;

/**
 * 保存好友信息
 */
final class SaveFriendsTask implements Runnable {
    final FriendCache owner;
    final List friends;

    SaveFriendsTask(FriendCache friendCache, List list) {
        this.owner = friendCache;
        this.friends = list;
    }

    @Override
    public final void run() {
        this.owner.dataSource.saveAll(this.friends);
    }
}
