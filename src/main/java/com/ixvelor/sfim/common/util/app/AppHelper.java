/*
 * Holds the application context rather than the given Context, so keeping it does not keep an
 * Activity alive.
 */
package com.ixvelor.sfim.common.util.app;

import android.content.Context;

/**
 * 应用级单例，持有Application
 */
public final class AppHelper {
    public static AppHelper instance;

    public final Context context;

    public AppHelper(Context context) {
        this.context = context.getApplicationContext();
    }
}
