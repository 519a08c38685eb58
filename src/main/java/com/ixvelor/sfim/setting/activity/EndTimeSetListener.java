/*
 * Builds the end of the quiet period from the time picked, shows it in the to field, saves it
 * under "endtime" and sets it as the end time in the shared SDK notification config.
 */
package com.ixvelor.sfim.setting.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.netease.nimlib.sdk.NIMClient;
import com.ixvelor.sfim.AppContext;

/**
 * 结束时间监听器
 */
final class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener{
    final UnbothorSettingActivity activity;

    EndTimeSetListener(UnbothorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Same format as the start time: 9:00 becomes "09: 00", with a space after the colon.
        if (hourOfDay < 10) {
            activity.endTime = "0" + hourOfDay;
        } else {
            activity.endTime = String.valueOf(hourOfDay);
        }

        if (minute < 10) {
            activity.endTime += ": 0" + minute;
        } else {
            activity.endTime += ": " + minute;
        }

        activity.toText.setText(activity.endTime);

        activity.saveString("endtime", activity.endTime);
        AppContext.notificationConfig.downTimeEnd = activity.endTime;
        NIMClient.updateStatusBarNotificationConfig(AppContext.notificationConfig);
    }

}
