/*
 * Turns the hour and minute picked in a time dialog into the start of the quiet period, shows it
 * in the activity's from field, saves it under "begintime" and pushes it into the shared SDK
 * notification config.
 */
package com.ixvelor.sfim.setting.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.netease.nimlib.sdk.NIMClient;
import com.ixvelor.sfim.AppContext;

/**
 * 起始时间监听器
 */
final class BeginTimeSetListener implements TimePickerDialog.OnTimeSetListener{
    final UnbothorSettingActivity activity;

    BeginTimeSetListener(UnbothorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Hours below 10 get a leading zero, and the minutes follow a colon and a space, so 7:05
        // becomes "07: 05" and 21:30 becomes "21: 30".
        if (hourOfDay < 10) {
            activity.beginTime = "0" + hourOfDay;
        } else {
            activity.beginTime = String.valueOf(hourOfDay);
        }

        if (minute < 10) {
            activity.beginTime += ": 0" + minute;
        } else {
            activity.beginTime += ": " + minute;
        }

        activity.fromText.setText(activity.beginTime);
        activity.saveString("begintime", activity.beginTime);
        AppContext.notificationConfig.downTimeBegin = activity.beginTime;
        NIMClient.updateStatusBarNotificationConfig(AppContext.notificationConfig);
    }

}
