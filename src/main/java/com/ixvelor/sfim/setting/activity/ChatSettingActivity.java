/*
 * Shows the chat options screen. A receiver switch swaps the audio stream kept by UserService
 * between music and voice call. A second switch stores local chat history as the integer "record"
 * through the SettingPrefs editor, and two rows open the text size and background screens.
 * onCreate wires the four views and draws both switches from current state. onClick reloads
 * SettingData before acting, and onResume refreshes the shown text size so a value changed on the
 * text size screen appears on return.
 */
package com.ixvelor.sfim.setting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.setting.model.SettingData;
import com.ixvelor.sfim.setting.prefs.SettingPrefs;

public class ChatSettingActivity extends TActionBarActivity
        implements View.OnClickListener {

    /**
     * Snapshot from SettingPrefs.loadChatSettings, replaced in onCreate, in onClick and in
     * refreshTextSize.
     */
    private SettingData settings;
    // Settings preferences editor
    private SharedPreferences.Editor prefsEditor = SettingPrefs.getEditor();

    // Views
    private ImageButton voiceImgBtn;
    private ImageButton chatRecordBtn;

    private RelativeLayout textSizeItem;
    private RelativeLayout backgroundItem;
    private TextView textSizeText;

    /**
     * Reloads the whole SettingData and shows its textSize; onCreate and onResume both call it.
     */
    private void refreshTextSize() {
        settings = SettingPrefs.loadChatSettings(this);
        textSizeText.setText(settings.textSize);
    }

    /**
     * Set an integer setting
     */
    private void saveIntSetting(String key, int val) {
        // commit writes synchronously, so the value is stored before onClick returns.
        prefsEditor.putInt(key, val);
        prefsEditor.commit();
    }

    @Override
    public void onClick(View v) {
        // Chat settings
        settings = SettingPrefs.loadChatSettings(this);

        // settings is reloaded at each click rather than reused from onCreate, so the record
        // branch tests a fresh load.
        switch (v.getId()) {
            case R.id.chat_setting_receiver_btn:
                // Toggle audio stream settings
                if (UserService.getStreamType() == AudioManager.STREAM_MUSIC) {
                    voiceImgBtn
                            .setImageResource(R.drawable.ios_switch_on);
                    UserService.setStreamType(AudioManager.STREAM_VOICE_CALL);
                } else {
                    voiceImgBtn
                            .setImageResource(R.drawable.ios_switch_off);
                    UserService.setStreamType(AudioManager.STREAM_MUSIC);
                }
                break;
            case R.id.chat_setting_record_btn:
                // 是否开启本地存储聊天记录
                if (settings.recordEnabled == 0) {
                    chatRecordBtn
                            .setImageResource(R.drawable.ios_switch_on);
                    saveIntSetting("record", 1);
                } else {
                    chatRecordBtn
                            .setImageResource(R.drawable.ios_switch_off);
                    saveIntSetting("record", 0);
                }
                break;
            case R.id.chat_setting_text_size_item:
                startActivity(new Intent(this, TextSizeSettingActivity.class));
                break;
            case R.id.chat_setting_background_item:
                startActivity(new Intent(this,
                        ChatBackgroundSettingActivity.class));
                break;
        }
    }

    /**
     * onCreate method
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the content view
        setContentView(R.layout.activity_chat_setting);

        // Grab a reference to views
        voiceImgBtn = (ImageButton) findViewById(R.id.chat_setting_receiver_btn);
        chatRecordBtn = (ImageButton) findViewById(R.id.chat_setting_record_btn);

        textSizeItem = (RelativeLayout) findViewById(R.id.chat_setting_text_size_item);
        backgroundItem = (RelativeLayout) findViewById(R.id.chat_setting_background_item);
        textSizeText = (TextView) findViewById(R.id.chat_setting_text_size);

        voiceImgBtn.setOnClickListener(this);
        chatRecordBtn.setOnClickListener(this);
        textSizeItem.setOnClickListener(this);
        backgroundItem.setOnClickListener(this);

        // Load chat settings
        settings = SettingPrefs.loadChatSettings(this);

        // Receiver switch is on while the voice call stream is in use
        if (UserService.getStreamType() == AudioManager.STREAM_VOICE_CALL) {
            voiceImgBtn
                    .setImageResource(R.drawable.ios_switch_on);
        } else {
            voiceImgBtn
                    .setImageResource(R.drawable.ios_switch_off);
        }
        if (settings.recordEnabled == 1) {
            chatRecordBtn
                    .setImageResource(R.drawable.ios_switch_on);
        } else {
            chatRecordBtn
                    .setImageResource(R.drawable.ios_switch_off);
        }

        // Refresh text size
        refreshTextSize();

    }

    /**
     * onResume method
     */
    @Override
    protected void onResume() {
        // refreshTextSize runs before super.onResume. It also runs on the first resume right after
        // onCreate, so the text is loaded twice on launch.
        refreshTextSize();
        super.onResume();
    }
}
