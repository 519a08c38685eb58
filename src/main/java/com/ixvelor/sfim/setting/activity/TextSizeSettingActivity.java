/*
 * Text size screen with four rows, each with a check mark. onCreate marks the row whose label
 * equals the stored text size from SettingPrefs.loadChatSettings. A tap clears all four marks,
 * marks the tapped row and saves its label under "textsize".
 */
package com.ixvelor.sfim.setting.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.setting.prefs.SettingPrefs;
import com.ixvelor.sfim.setting.model.SettingData;

/**
 * 字体设置
 *
 */
public class TextSizeSettingActivity extends TActionBarActivity implements View.OnClickListener{
	private RelativeLayout smallItem;
	private RelativeLayout mediumItem;
	private RelativeLayout bigItem;
	private RelativeLayout superItem;
	
	private ImageView smallCheck;
	private ImageView mediumCheck;
	private ImageView bigCheck;
	private ImageView superCheck;
	
	private SettingData textSizeSettings;

	/**
	 * Taken when the activity object is created and shared by every save on this screen.
	 */
	private SharedPreferences.Editor prefsEditor = SettingPrefs.getEditor();
	
	/**
	 * The stored value is the localized label itself, not a code, so it only matches again while
	 * the resource strings stay the same. For example, after a language change none of the four
	 * may match and no row is checked.
	 */
	private void saveTextSize(String size){
		prefsEditor.putString("textsize", size);
    	prefsEditor.commit();
	}

	@Override
	public void onClick(View v) {
		// Clearing all marks first keeps at most one row checked; resource id 0 removes the image.
		smallCheck.setImageResource(0);
		mediumCheck.setImageResource(0);
		bigCheck.setImageResource(0);
		superCheck.setImageResource(0);
		// The switch uses the tapped row's id, since the rows take the taps and the check marks
		// are separate image views.
		switch(v.getId()){
			case R.id.text_size_setting_small_item:{
				smallCheck.setImageResource(R.drawable.ask_checkbox_checked);
				saveTextSize(getResources().getString(R.string.small));
			}
			break;
			
			case R.id.text_size_setting_medium_item:{
				mediumCheck.setImageResource(R.drawable.ask_checkbox_checked);
				saveTextSize(getResources().getString(R.string.standard));
			}
			break;
			
			case R.id.text_size_setting_big_item:{
				bigCheck.setImageResource(R.drawable.ask_checkbox_checked);
				saveTextSize(getResources().getString(R.string.large));
			}
			break;
			
			case R.id.text_size_setting_super_item:{
				superCheck.setImageResource(R.drawable.ask_checkbox_checked);
				saveTextSize(getResources().getString(R.string.extra_large));
			}
			break;
		}
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_size_setting);

		smallItem = (RelativeLayout) findViewById(R.id.text_size_setting_small_item);
		mediumItem = (RelativeLayout) findViewById(R.id.text_size_setting_medium_item);
		bigItem = (RelativeLayout) findViewById(R.id.text_size_setting_big_item);
		superItem = (RelativeLayout) findViewById(R.id.text_size_setting_super_item);

		smallCheck = (ImageView) findViewById(R.id.text_size_setting_small);
		mediumCheck = (ImageView) findViewById(R.id.text_size_setting_medium);
		bigCheck = (ImageView) findViewById(R.id.text_size_setting_big);
		superCheck = (ImageView) findViewById(R.id.text_size_setting_super);

		smallItem.setOnClickListener(this);
		mediumItem.setOnClickListener(this);
		bigItem.setOnClickListener(this);
		superItem.setOnClickListener(this);

		textSizeSettings = SettingPrefs.loadChatSettings(TextSizeSettingActivity.this);
		// The four ifs are independent; a stored size equal to none of the labels leaves every row
		// unchecked.
		if(textSizeSettings.textSize.equals(getResources().getString(R.string.small))){
			smallCheck.setImageResource(R.drawable.ask_checkbox_checked);
		}
		
		if(textSizeSettings.textSize.equals(getResources().getString(R.string.standard))){
			mediumCheck.setImageResource(R.drawable.ask_checkbox_checked);
		}
		
		if(textSizeSettings.textSize.equals(getResources().getString(R.string.large))){
			bigCheck.setImageResource(R.drawable.ask_checkbox_checked);
		}
		
		if(textSizeSettings.textSize.equals(getResources().getString(R.string.extra_large))){
			superCheck.setImageResource(R.drawable.ask_checkbox_checked);
		}
		
	}
}
