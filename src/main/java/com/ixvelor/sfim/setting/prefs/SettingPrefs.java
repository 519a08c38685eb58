/*
 * Reads and writes the reminder and chat settings in the private "setting" preferences file,
 * mapping each field to a fixed key with a default for first use. loadRemindSettings and
 * saveRemindSettings are a round trip over the same keys. resetSettings saves reset reminder
 * values and pushes matching switches into the notification SDK. getTextSize turns the stored
 * text-size label into a point size.
 */
package com.ixvelor.sfim.setting.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.setting.model.RemindSettings;
import com.ixvelor.sfim.setting.model.SettingData;

public final class SettingPrefs
{
    /**
     * Each call returns a new editor, and nothing is written until the caller commits or applies
     * it.
     */
    public static SharedPreferences.Editor getEditor()
    {
        return AppContext.context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
    }

    public static RemindSettings loadRemindSettings(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        RemindSettings remindSettings = new RemindSettings();
        // With nothing saved, every switch reads 1 except the no-disturb flag, which reads 0, and
        // both times read as empty strings.
        remindSettings.msgToggle = sharedPreferences.getInt("msgtoggle", 1);
        remindSettings.shock = sharedPreferences.getInt("shock", 1);
        remindSettings.sound = sharedPreferences.getInt("sound", 1);
        remindSettings.showDetail = sharedPreferences.getInt("showdetail", 1);
        remindSettings.noDisturb = sharedPreferences.getInt("unborher", 0);
        remindSettings.beginTime = sharedPreferences.getString("begintime", "");
        remindSettings.endTime = sharedPreferences.getString("endtime", "");
        return remindSettings;
    }

    public static void saveRemindSettings(RemindSettings remindSettings)
    {
        SharedPreferences.Editor editor = AppContext.context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
        editor.putInt("msgtoggle", remindSettings.msgToggle);
        editor.putInt("shock", remindSettings.shock);
        editor.putInt("sound", remindSettings.sound);
        editor.putInt("showdetail", remindSettings.showDetail);
        editor.putInt("unborher", remindSettings.noDisturb);
        editor.putString("endtime", remindSettings.endTime);
        editor.putString("begintime", remindSettings.beginTime);
        // commit writes synchronously on the calling thread, so the reminder values are stored
        // before this returns; its boolean result is ignored.
        editor.commit();
    }

    public static SettingData loadChatSettings(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SettingData settingData = new SettingData();
        settingData.msgReceiver = sharedPreferences.getInt("receiver", 3);
        settingData.recordEnabled = sharedPreferences.getInt("record", 1);
        // The text-size default comes from the R.string.standard resource, so the stored value is
        // a label and not a number.
        settingData.textSize = sharedPreferences.getString("textsize", context.getResources().getString(R.string.standard));
        settingData.imageSource = sharedPreferences.getString("imgsrc", "0");
        return settingData;
    }

    public static void resetSettings()
    {
        RemindSettings remindSettings = new RemindSettings(1, 1, 1, "21: 00", "9: 00");
        remindSettings.showDetail = 1;
        saveRemindSettings(remindSettings);
        // the SDK's notifications follow the reset switches
        StatusBarNotificationConfig config = AppContext.notificationConfig;
        config.ring = true;
        config.vibrate = true;
        config.hideContent = false;
        config.downTimeToggle = false;
        NIMClient.updateStatusBarNotificationConfig(config);
        // Notifications are switched back on at the SDK level as part of every reset, whatever
        // state they were in before.
        NIMClient.toggleNotification(true);
    }

    /**
     * Starts from 16 and changes it for only three labels: the first label compared gives 12, the
     * third gives 20 and the fourth gives 24. The second label and any text that matches none of
     * them keep 16.
     */
    public static float getTextSize()
    {
        String size = loadChatSettings(AppContext.context).textSize;
        float textSize = 16;
        if(size.equals("小"))
        {
            textSize = 12;
        }
        else if(!size.equals("中"))
        {
            if(size.equals("大"))
            {
                textSize = 20;
            }
            else if(size.equals("超大"))
            {
                textSize = 24;
            }
        }
        return textSize;
    }
}
