// Stand-in for the NIM SDK's internal NimClient: context, options, strings, the logged-in account and its online status.
package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.invocation.Dispatcher;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;

public final class NimClient {
    public static final class Config {
        public NimStrings nimStrings;
    }

    public static final Config config = new Config();

    private static Context context;
    private static SDKOptions options = new SDKOptions();
    private static String account;
    private static StatusCode status = StatusCode.UNLOGIN;

    public static void init(Context appContext, SDKOptions sdkOptions) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        options = sdkOptions != null ? sdkOptions : new SDKOptions();
    }

    public static Context getContext() {
        return context;
    }

    public static SDKOptions getOptions() {
        return options;
    }

    public static Config getConfig() {
        return config;
    }

    /** The logged-in account (lower case), or null. */
    public static synchronized String getAccount() {
        return account;
    }

    public static synchronized StatusCode getStatus() {
        return status;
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
