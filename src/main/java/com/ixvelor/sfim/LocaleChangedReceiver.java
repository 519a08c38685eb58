/*
 * Listens for broadcasts and, only for a device locale change, has the NimApplication it was built
 * with run updateNimStrings.
 */
package com.ixvelor.sfim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LocaleChangedReceiver extends BroadcastReceiver {
    final NimApplication app;

    LocaleChangedReceiver(NimApplication application) {
        app = application;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action reaching this receiver is ignored.
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            app.updateNimStrings();
        }
    }
}
