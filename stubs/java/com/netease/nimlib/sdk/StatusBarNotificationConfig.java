// Stand-in for the NIM SDK's StatusBarNotificationConfig: how incoming messages are shown in the status bar.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public Class<?> notificationEntrance;
    public int notificationSmallIconId;
    public String notificationSound;
    public boolean ring = true;
    public boolean vibrate = true;
    public boolean hideContent;
    public boolean downTimeToggle;
    /** Quiet hours, "HH:mm". */
    public String downTimeBegin;
    public String downTimeEnd;
}
