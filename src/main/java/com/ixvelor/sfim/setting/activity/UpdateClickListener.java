/*
 * Update button handler: asks the activity's update service to check for a newer release, passing
 * the installed version name read when the screen was created.
 */
package com.ixvelor.sfim.setting.activity;

import android.view.View;

//更新事件的事件监听器类
final class UpdateClickListener implements View.OnClickListener {
    final UpdateVersionActivity activity;
    final String version;

    UpdateClickListener(UpdateVersionActivity activity, String version) {
        this.activity = activity;
        this.version = version;
    }

    @Override
    public final void onClick(View v) {
        activity.updateService.checkUpdate(activity, version);
    }

}
