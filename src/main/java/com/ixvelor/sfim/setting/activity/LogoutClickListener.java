/*
 * Logout button handler: logs out through the main activity and the SDK auth service, closes the
 * settings screen, and stores "0" under "imgsrc" in the settings preferences.
 */
package com.ixvelor.sfim.setting.activity;

import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.ixvelor.sfim.main.activity.MainActivity;

//退出登录
final class LogoutClickListener implements android.view.View.OnClickListener{
    final SettingActivity activity;

    LogoutClickListener (SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.logout(activity);
        activity.finish();
        NIMClient.getService(AuthService.class).logout();
        // finish() above only schedules the close, so the activity's editor can still be used
        // here; commit() writes synchronously.
        activity.prefsEditor.putString("imgsrc", "0");
        activity.prefsEditor.commit();
    }
}
