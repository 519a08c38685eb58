/*
 * Click handler that sends the user to the system location settings: it closes the dialog first,
 * then opens the settings screen.
 */
package com.ixvelor.sfim.session.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.ixvelor.sfim.common.util.log.LogUtil.AppLogger;
import com.ixvelor.sfim.common.ui.dialog.ActionDialog;

final class LocationSettingsClickListener implements View.OnClickListener {
    final AbsMessageActivity activity;
    final ActionDialog dialog;

    LocationSettingsClickListener(AbsMessageActivity activity, ActionDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // If starting the settings screen throws, for example because nothing handles the intent,
        // the error is only logged and the dialog stays closed.
        try {
            activity.context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.error("MessageActivity", "start ACTION_LOCATION_SOURCE_SETTINGS error");
        }
    }
}
