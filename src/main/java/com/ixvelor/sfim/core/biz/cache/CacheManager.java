package com.ixvelor.sfim.core.biz.cache;

import android.content.Context;

/**
 * 应用缓存的初始化与启动
 */
public final class CacheManager {
    static Context context;

    public static void init(Context context) {
        CacheManager.context = context.getApplicationContext();
    }

    public static void start() {
    }
}
