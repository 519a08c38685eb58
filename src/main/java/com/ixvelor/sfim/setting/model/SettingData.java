/*
 * Plain holder for the chat settings that SettingPrefs.loadChatSettings fills.
 */
package com.ixvelor.sfim.setting.model;

public final class SettingData
{
    public int msgReceiver;
    public int recordEnabled;
    public String textSize;
    public String imageSource;
}
