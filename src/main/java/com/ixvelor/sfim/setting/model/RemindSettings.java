/*
 * A plain holder for notification reminder switches and a quiet-hours window. Each switch is an
 * int where only 1 means on, as isEnabled checks. The five-argument constructor leaves showDetail
 * and noDisturb at 0.
 */
package com.ixvelor.sfim.setting.model;

/**
 * 消息提醒设置
 */
public class RemindSettings {
    public int msgToggle;
    public int shock;
    public int sound;
    public int showDetail;
    public int noDisturb;
    public String beginTime;
    public String endTime;

    public RemindSettings() {
    }

    public RemindSettings(int msgToggle, int shock, int sound, String beginTime, String endTime) {
        this.msgToggle = msgToggle;
        this.shock = shock;
        this.sound = sound;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    /**
     * Any value other than 1, including 0 and negative values, counts as off.
     */
    public static boolean isEnabled(int toggle) {
        return toggle == 1;
    }
}
