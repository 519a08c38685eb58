/*
 * Starts the application caches. start subscribes TeamCache's four observers to team and member
 * updates and removals from the NIM team service, so the cache follows those changes.
 */
package com.ixvelor.sfim.core.biz.cache;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.ixvelor.sfim.cache.TeamCache;

/**
 * 应用缓存的初始化与启动
 */
public final class CacheManager {

    /**
     * The caches need nothing from the context before start().
     */
    public static void init(Context context) {
    }

    public static void start() {
        // 群缓存跟随群和成员的变化
        TeamCache cache = TeamCache.getInstance();
        TeamServiceObserver observer = NIMClient.getService(TeamServiceObserver.class);
        // The true argument registers the observer; false would unregister it.
        observer.observeTeamUpdate(cache.teamListObserver, true);
        observer.observeTeamRemove(cache.teamRemoveObserver, true);
        observer.observeMemberUpdate(cache.memberListObserver, true);
        observer.observeMemberRemove(cache.memberRemoveObserver, true);
    }
}
