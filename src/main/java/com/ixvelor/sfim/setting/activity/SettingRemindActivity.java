/*
 * Message reminder screen with four on/off switches (all messages, vibration, sound, message
 * detail) and a row that shows the do-not-disturb range and opens its own screen. Each update
 * method reloads RemindSettings from SettingPrefs. With refreshNow false it just draws the stored
 * state; with true it flips that state, saves it and pushes the change into the shared SDK
 * notification config. refreshAllToggles redraws everything from storage, and onResume refreshes
 * the quiet-period text after the do-not-disturb screen returns.
 */
package com.ixvelor.sfim.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.setting.prefs.SettingPrefs;
import com.ixvelor.sfim.setting.model.RemindSettings;

/**
 * 设置->消息提醒
 */
public class SettingRemindActivity extends TActionBarActivity implements View.OnClickListener{
	private ImageButton msgToggle;
	private ImageButton shockToggle;
	private ImageButton soundToggle;
	private ImageButton showDetailToggle;
	
	private LinearLayout allItem;
	private TextView unBotherText;
	
	private RelativeLayout unBotherItem;
	
	private SharedPreferences.Editor prefsEditor = SettingPrefs.getEditor();

	/**
	 * Every update method overwrites this before reading it, so it holds what was last loaded from
	 * preferences.
	 */
	private RemindSettings remindSettings;
	
	/**
	 * commit() writes synchronously, so the value is stored before the SDK config is updated.
	 */
	private void saveInt(String key,int value){
		prefsEditor.putInt(key, value);
    	prefsEditor.commit();
	}
	
	/**
	 * 根据当前设置的值刷新全部
	 */
	private void refreshAllToggles(){
		// Passing false only redraws from storage and writes nothing, which lets
		// updateMsgToggle(true) call this without looping.
		updateMsgToggle(false);
		updateSoundToggle(false);
		updateShockToggle(false);
		updateShowDetailToggle(false);
		updateUnBotherText();
	}
	
	private void updateMsgToggle(boolean refreshNow){
		try{
			remindSettings = SettingPrefs.loadRemindSettings(SettingRemindActivity.this);

			// Worked case: with msgToggle stored as enabled, a tap (refreshNow true) gives enable
			// false, so the switch turns off and the off branch saves. On startup (false) the
			// stored value is shown unchanged.
			boolean enable = refreshNow ? !RemindSettings.isEnabled(remindSettings.msgToggle) : RemindSettings.isEnabled(remindSettings.msgToggle);
			if(enable){
				msgToggle.setBackgroundResource(R.drawable.ios_switch_on);
				allItem.setVisibility(LinearLayout.VISIBLE);
				if(refreshNow){
					// resetSettings runs before the redraw so that the other switches and the
					// quiet-period text show the reset values, not the old ones.
					SettingPrefs.resetSettings();
					refreshAllToggles();
					NIMClient.toggleNotification(true);
				}
			}else{
				msgToggle.setBackgroundResource(R.drawable.ios_switch_off);
				allItem.setVisibility(LinearLayout.INVISIBLE);
				if(refreshNow){
					// Saving a RemindSettings built from zeros and empty strings before
					// refreshAllToggles makes every switch redraw from this blank set.
					SettingPrefs.saveRemindSettings(new RemindSettings(0, 0, 0, "", ""));
					refreshAllToggles();
					NIMClient.toggleNotification(false);
				}
			}
		}catch (Exception e) {
			Log.e("SettingRemindActivity", "setting errer");
		}
	}
	
	private void updateShockToggle(boolean refreshNow){
		try{
			remindSettings = SettingPrefs.loadRemindSettings(SettingRemindActivity.this);

			boolean enable = refreshNow ? !RemindSettings.isEnabled(remindSettings.shock) : RemindSettings.isEnabled(remindSettings.shock);
			if(enable){
				shockToggle.setBackgroundResource(R.drawable.ios_switch_on);
				if(refreshNow){
					// Preferences and the SDK config are written together so that the stored
					// switch and the live notification behaviour agree.
					saveInt("shock", 1);
					AppContext.notificationConfig.vibrate = true; //震动
					NIMClient.updateStatusBarNotificationConfig(AppContext.notificationConfig);
				}
			}else{
				shockToggle.setBackgroundResource(R.drawable.ios_switch_off);
				if(refreshNow){
					saveInt("shock", 0);
					AppContext.notificationConfig.vibrate = false;
					NIMClient.updateStatusBarNotificationConfig(AppContext.notificationConfig);
				}
			}
		}catch (Exception e) {
			Log.e("SettingRemindActivity", "set shock errer");
		}
	}
	
	private void updateSoundToggle(boolean refreshNow){
		try{
			remindSettings = SettingPrefs.loadRemindSettings(SettingRemindActivity.this);

			boolean enable = refreshNow ? !RemindSettings.isEnabled(remindSettings.sound) : RemindSettings.isEnabled(remindSettings.sound);
			if(enable){
				soundToggle.setBackgroundResource(R.drawable.ios_switch_on);
				if(refreshNow){
					saveInt("sound", 1);
					AppContext.notificationConfig.ring = true; //声音
					NIMClient.updateStatusBarNotificationConfig(AppContext.notificationConfig);
				}
			}else{
				soundToggle.setBackgroundResource(R.drawable.ios_switch_off);
				
				if(refreshNow){
					saveInt("sound", 0);
					AppContext.notificationConfig.ring = false; //声音
					NIMClient.updateStatusBarNotificationConfig(AppContext.notificationConfig);
				}
			}
		}catch (Exception e) {
			Log.e("SettingRemindActivity", "set sound errer");
		}
	}
	
	/**
	 * Unlike the three switches above, this one has no try/catch, so an exception here reaches the
	 * caller.
	 */
	private void updateShowDetailToggle(boolean refreshNow){
		remindSettings = SettingPrefs.loadRemindSettings(SettingRemindActivity.this);

		boolean enable = refreshNow ? !RemindSettings.isEnabled(remindSettings.showDetail) : RemindSettings.isEnabled(remindSettings.showDetail);
		if(enable){
			showDetailToggle.setBackgroundResource(R.drawable.ios_switch_on);
			if(refreshNow){
				saveInt("showdetail", 1);
				// The switch means show detail, so on maps to hideContent false and off maps to
				// true.
				AppContext.notificationConfig.hideContent = false;
				NIMClient.updateStatusBarNotificationConfig(AppContext.notificationConfig);
			}
		}else{
			showDetailToggle.setBackgroundResource(R.drawable.ios_switch_off);
			
			if(refreshNow){
				saveInt("showdetail", 0);
				AppContext.notificationConfig.hideContent = true;
				NIMClient.updateStatusBarNotificationConfig(AppContext.notificationConfig);
			}
		}
	}
	
    private void updateUnBotherText(){
		remindSettings = SettingPrefs.loadRemindSettings(SettingRemindActivity.this);

		// With do-not-disturb on, the row shows the stored range, for example "21: 00 - 09: 00";
		// otherwise it shows the not-set text.
		if(RemindSettings.isEnabled(remindSettings.noDisturb)){
			unBotherText.setText(remindSettings.beginTime + " - " + remindSettings.endTime);
		}else{
			unBotherText.setText(getResources().getString(R.string.not_set));
		}
	}
	
	@Override
	public void onClick(View v) {
		// allItem also uses this listener, but its id has no case, so taps on the container do
		// nothing.
		switch(v.getId()){
			case R.id.remind_msg_toggle:{
				updateMsgToggle(true);
			}
			break;
			
			case R.id.remind_shock:{
				updateShockToggle(true);
			}
			break;
			
			case R.id.remind_sound:{
				updateSoundToggle(true);
			}
			break;
			
			case R.id.remind_showDetail:{
				updateShowDetailToggle(true);
			}
			break;
			
			case R.id.remind_unBother_item:{
				Intent intent = new Intent();
            	intent.setClass(SettingRemindActivity.this, UnbothorSettingActivity.class);
            	startActivity(intent);
			}
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_remind);

		msgToggle = (ImageButton) findViewById(R.id.remind_msg_toggle);
		soundToggle = (ImageButton) findViewById(R.id.remind_sound);
		shockToggle = (ImageButton) findViewById(R.id.remind_shock);
		unBotherText = (TextView)findViewById(R.id.remind_unBother);
		unBotherItem = (RelativeLayout)findViewById(R.id.remind_unBother_item);
		showDetailToggle = (ImageButton) findViewById(R.id.remind_showDetail);
		allItem = (LinearLayout) findViewById(R.id.remind_all_item);

		// refreshAllToggles below reloads the settings anyway before drawing.
		remindSettings = SettingPrefs.loadRemindSettings(SettingRemindActivity.this);

		msgToggle.setOnClickListener(this);
		shockToggle.setOnClickListener(this);
		soundToggle.setOnClickListener(this);
		showDetailToggle.setOnClickListener(this);
		unBotherItem.setOnClickListener(this);
		allItem.setOnClickListener(this);
		
		refreshAllToggles();
		
		getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, so a range changed on the do-not-disturb screen
		// shows without recreating this one.
		updateUnBotherText();
		super.onResume();	
	}
}
