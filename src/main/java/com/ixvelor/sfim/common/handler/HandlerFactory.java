/*
 * Returns a new Handler on the given context's main looper on every call; getHandler does the same
 * as create, and neither caches.
 */
package com.ixvelor.sfim.common.handler;

import android.content.Context;
import android.os.Handler;

/**
 * 创建运行在Context主线程上的Handler
 */
public final class HandlerFactory {

    public static Handler create(Context context) {
        return new Handler(context.getMainLooper());
    }

    public static Handler getHandler(Context context) {
        return create(context);
    }
}
