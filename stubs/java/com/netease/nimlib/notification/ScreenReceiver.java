// Stand-in for the NIM SDK's screen receiver: the open conversation counts as seen only while the screen is on and unlocked.
package com.netease.nimlib.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.ActiveSession;

final class ScreenReceiver extends BroadcastReceiver {
    private final NotificationHelper helper;

    ScreenReceiver(NotificationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            ActiveSession.setActive(false);
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            NotificationHelper.resumeActiveSession(helper);
        }
    }
}
