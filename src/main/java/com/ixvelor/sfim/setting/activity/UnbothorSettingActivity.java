/*
 * Do-not-disturb screen with a switch and two rows for the start and end times. The switch saves
 * "unborher" and sets downTimeToggle in the shared SDK notification config. The rows open 24-hour
 * time pickers whose listeners, BeginTimeSetListener and EndTimeSetListener, write the formatted
 * time back. They write through this activity's package-level members (fromText/toText,
 * beginTime/endTime) and saveString.
 */
package com.ixvelor.sfim.setting.activity;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.setting.prefs.SettingPrefs;
import com.ixvelor.sfim.setting.model.RemindSettings;

/**
 * 设置->勿扰模式
 */
public class UnbothorSettingActivity extends TActionBarActivity implements View.OnClickListener{
	private ImageButton toggleButton;
	
	private RelativeLayout fromItem;
	private RelativeLayout toItem;
	
	private RemindSettings unBotherSettings;
	
	private SharedPreferences.Editor prefsEditor = SettingPrefs.getEditor();
	
	private void saveInt(String key,int value){
		prefsEditor.putInt(key, value);
    	prefsEditor.commit();
	}
	
	/**
	 * Public so the time listeners can store "begintime" and "endtime"; commit() writes
	 * synchronously.
	 */
	public final void saveString(String key,String value){
		prefsEditor.putString(key, value);
    	prefsEditor.commit();
	}
	
	/**
	 * Written by the time listeners; onCreate fills them from preferences only when the mode is
	 * on.
	 */
	TextView fromText;
	TextView toText;
	
	String beginTime;
	String endTime;
    
	@Override
	public void onClick(View v) {
		// Reloaded on every tap so that enable reflects the last saved switch, not the state at
		// onCreate.
		unBotherSettings = SettingPrefs.loadRemindSettings(UnbothorSettingActivity.this);

		boolean enable = RemindSettings.isEnabled(unBotherSettings.noDisturb);
		switch(v.getId()){
			case R.id.unborther_btn:{
				// Writes the flipped value to prefs and to the shared SDK notification config
				// together, so both agree; switched on, the config takes the times shown.
				if(!enable){
					toggleButton.setBackgroundResource(R.drawable.ios_switch_on);
					saveInt("unborher", 1);
					AppContext.notificationConfig.downTimeToggle = true;//勿扰模式
					// If the mode was off when the screen opened, these texts were never filled
					// from preferences and hold whatever the layout starts with.
					AppContext.notificationConfig.downTimeBegin = fromText.getText().toString();
					AppContext.notificationConfig.downTimeEnd = toText.getText().toString();
					NIMClient.updateStatusBarNotificationConfig(AppContext.notificationConfig);
				}else{
					toggleButton.setBackgroundResource(R.drawable.ios_switch_off);
					saveInt("unborher", 0);
					AppContext.notificationConfig.downTimeToggle = false;//勿扰模式
					NIMClient.updateStatusBarNotificationConfig(AppContext.notificationConfig);
				}
			}
			break;
			
			case R.id.unborther_from_item:{
				// Times can only be picked while the mode is on; with it off, the row ignores
				// taps.
				if(enable){
					beginTime = "";
					// Opens at 21:00 in 24-hour mode; the listener formats and saves the chosen
					// time.
					new TimePickerDialog(UnbothorSettingActivity.this, new BeginTimeSetListener(this), 21, 0, true).show();
				}
			}
			break;
			
			case R.id.unborther_to_item:{
				if(enable){
					endTime = "";
					// Opens at 09:00 in 24-hour mode.
					new TimePickerDialog(UnbothorSettingActivity.this, new EndTimeSetListener(this), 9, 0, true).show();
				}
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unbother);
		
		toggleButton = (ImageButton) findViewById(R.id.unborther_btn);
		fromText = (TextView) findViewById(R.id.unborther_from);
		toText = (TextView) findViewById(R.id.unborther_to);
		fromItem = (RelativeLayout) findViewById(R.id.unborther_from_item);
		toItem = (RelativeLayout) findViewById(R.id.unborther_to_item);
		
		toggleButton.setOnClickListener(this);
		fromItem.setOnClickListener(this);
		toItem.setOnClickListener(this);

		unBotherSettings = SettingPrefs.loadRemindSettings(UnbothorSettingActivity.this);

		if(RemindSettings.isEnabled(unBotherSettings.noDisturb)){
			toggleButton.setBackgroundResource(R.drawable.ios_switch_on);
			fromText.setText(unBotherSettings.beginTime);
			toText.setText(unBotherSettings.endTime);
		}else{
			toggleButton.setBackgroundResource(R.drawable.ios_switch_off);
		}
	}
}
