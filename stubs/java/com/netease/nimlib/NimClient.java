// Stand-in for the NIM SDK's internal NimClient: context, options, strings, the logged-in account and its online status.
package com.netease.nimlib;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.invocation.Dispatcher;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;

public final class NimClient {
    public static final class Config {
        public NimStrings nimStrings;
    }

    public static final Config config = new Config();

    private static Context context;
    private static SDKOptions options = new SDKOptions();
    private static String account;
    private static String actingAccount;
    private static StatusCode status = StatusCode.UNLOGIN;
    /** The status-bar config while NIMClient.toggleNotification(false) has it turned off. */
    private static StatusBarNotificationConfig pausedConfig;

    public static void init(Context appContext, SDKOptions sdkOptions) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        options = sdkOptions != null ? sdkOptions : new SDKOptions();
        pausedConfig = null;
        // The SDK keeps its notification settings on the device: the last toggle and config outlive a restart.
        SharedPreferences saved = context.getSharedPreferences("nim_notification", Context.MODE_PRIVATE);
        StatusBarNotificationConfig config = options.statusBarNotificationConfig;
        if (config != null && saved.contains("ring")) {
            config.ring = saved.getBoolean("ring", true);
            config.vibrate = saved.getBoolean("vibrate", true);
            config.hideContent = saved.getBoolean("hideContent", false);
            config.downTimeToggle = saved.getBoolean("downTimeToggle", false);
            config.downTimeBegin = saved.getString("downTimeBegin", null);
            config.downTimeEnd = saved.getString("downTimeEnd", null);
        }
        toggleNotification(saved.getBoolean("on", true));
    }

    public static Context getContext() {
        return context;
    }

    public static SDKOptions getOptions() {
        return options;
    }

    public static synchronized boolean isNotificationEnabled() {
        return context != null && options.statusBarNotificationConfig != null;
    }

    /** Off: keeps the config aside (options.statusBarNotificationConfig becomes null); on: puts it back. */
    public static synchronized void toggleNotification(boolean on) {
        context.getSharedPreferences("nim_notification", Context.MODE_PRIVATE).edit().putBoolean("on", on).apply();
        if (on && options.statusBarNotificationConfig == null) {
            options.statusBarNotificationConfig = pausedConfig;
            pausedConfig = null;
        } else if (!on && options.statusBarNotificationConfig != null) {
            pausedConfig = options.statusBarNotificationConfig;
            options.statusBarNotificationConfig = null;
        }
    }

    /** Replaces the config (kept aside while notifications are off). */
    public static synchronized void setNotificationConfig(StatusBarNotificationConfig config) {
        context.getSharedPreferences("nim_notification", Context.MODE_PRIVATE).edit()
                .putBoolean("ring", config.ring).putBoolean("vibrate", config.vibrate)
                .putBoolean("hideContent", config.hideContent).putBoolean("downTimeToggle", config.downTimeToggle)
                .putString("downTimeBegin", config.downTimeBegin).putString("downTimeEnd", config.downTimeEnd).apply();
        if (options.statusBarNotificationConfig == null && pausedConfig != null) {
            pausedConfig = config;
        } else {
            options.statusBarNotificationConfig = config;
        }
    }

    public static Config getConfig() {
        return config;
    }

    /** The account service calls act for (lower case): the logged-in one, or the one StandInHooks.actAs names. */
    public static synchronized String getAccount() {
        return actingAccount != null ? actingAccount : account;
    }

    /** True if account is the one logged in here, whose observers are registered. */
    public static synchronized boolean isLoggedIn(String account) {
        return account != null && StandInHooks.key(account).equals(NimClient.account);
    }

    static synchronized String actAs(String account) {
        String previous = actingAccount;
        actingAccount = account;
        return previous;
    }

    public static synchronized StatusCode getStatus() {
        return status;
    }

    static synchronized void reset() {
        account = null;
        actingAccount = null;
        status = StatusCode.UNLOGIN;
        pausedConfig = null;
        options = new SDKOptions();
        config.nimStrings = null;
    }

    /** Sets the logged-in account (null when logged out) and tells the online status observers. */
    public static void setLogin(String loginAccount, StatusCode code) {
        synchronized (NimClient.class) {
            account = loginAccount;
            status = code;
        }
        Dispatcher.notifyObserver("AuthServiceObserver/observeOnlineStatus", code);
    }
}
