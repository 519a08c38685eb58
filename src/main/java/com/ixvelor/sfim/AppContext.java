/*
 * Static slots that NimApplication.onCreate fills and other classes, like IncomingCallObserver,
 * read.
 */
package com.ixvelor.sfim;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public final class AppContext {
    public static StatusBarNotificationConfig notificationConfig;
    public static String account;
    public static Context context;
}
