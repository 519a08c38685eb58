/*
 * Edits one team property, chosen by the TeamFieldEnum extra, in a single text field. onCreate
 * reads the team id, field and current value from the intent, sets the title, hint and length
 * limit for that field and prefills the text. submitValue runs on the Enter key, the IME Done
 * action or the save button; it validates the text and then returns it to the caller or sends it
 * to the team service, whose outcome goes to UpdateTeamCallback. A tap on the background layout
 * closes the screen without saving.
 */
package com.ixvelor.sfim.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.activity.TActionBarActivity;
import com.ixvelor.sfim.common.util.view.ButtonFactory;
import com.ixvelor.sfim.common.util.text.LengthLimitWatcher;

/**
 * 修改群组属性（名称、介绍、扩展字段）
 */
public class TeamPropertySettingActivity extends TActionBarActivity implements
		View.OnClickListener {
	private EditText nameInput;

	private String teamId;
	private TeamFieldEnum teamField;
	private String originalValue;

	/**
	 * Starts for a result with request code 101, so text returned through returnResult or
	 * updateTeamField reaches the caller.
	 */
	public static void start(Activity context, String teamId,
			TeamFieldEnum field, String fieldContent) {
		Intent intent = new Intent();
		intent.setClass(context, TeamPropertySettingActivity.class);
		intent.putExtra("EXTRA_TID", teamId);
		intent.putExtra("EXTRA_DATA", fieldContent);
		intent.putExtra("EXTRA_FIELD", field);
		context.startActivityForResult(intent, 101);
	}
	
	/**
	 * Starts without a result, so text returned by the screen has no receiver.
	 */
	public static void start(Context context, String teamId, TeamFieldEnum field,
			String fieldContent) {
		Intent intent = new Intent();
		intent.setClass(context, TeamPropertySettingActivity.class);
		intent.putExtra("EXTRA_TID", teamId);
		intent.putExtra("EXTRA_DATA", fieldContent);
		intent.putExtra("EXTRA_FIELD", field);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_name_activity);
		nameInput = (EditText) findViewById(R.id.discussion_name);
		nameInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Key down of Enter is consumed so the field does not take it as input; submission
				// happens on key up.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						return true;
					} else if (event.getAction() == KeyEvent.ACTION_UP) {
						submitValue();
					}
				}
				return false;
			}
		});
		nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// IME Done submits as well; returning false lets default handling go on.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							submitValue();
						}
						return false;
					}
				});
		showKeyboardDelayed(nameInput);
		LinearLayout layout = (LinearLayout) findViewById(R.id.background);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TeamPropertySettingActivity.this.finish();
			}
		});

		teamId = getIntent().getStringExtra("EXTRA_TID");
		teamField = (TeamFieldEnum) getIntent().getSerializableExtra(
				"EXTRA_FIELD");
		originalValue = getIntent().getStringExtra("EXTRA_DATA");

		// Limits per field: 64 for Name, 512 for Introduce and 65535 for Extension; any other
		// field keeps 0.
		int maxLength = 0;
		switch (teamField) {
		case Name:
			setTitle(R.string.team_settings_name);
			nameInput.setHint(R.string.team_settings_set_name);
			maxLength = 64;
			break;
		case Introduce:
			setTitle(R.string.team_introduce);
			nameInput.setHint(R.string.team_introduce_hint);
			maxLength = 512;
			break;
		case Extension:
			setTitle(R.string.team_extension);
			nameInput.setHint(R.string.team_extension_hint);
			maxLength = 1024 * 64 - 1;
			break;
		default:
			break;
		}

		// The cursor goes to the end of the prefilled text.
		if (!TextUtils.isEmpty(originalValue)) {
			nameInput.setText(originalValue);
			nameInput.setSelection(originalValue.length());
		}

		nameInput.addTextChangedListener(new LengthLimitWatcher(maxLength, nameInput));

		ButtonFactory.addRightButton(this, R.string.save, this);
	}

	/**
	 * Name is checked on its own: empty text gives a toast, text with a space gives another, and
	 * only otherwise updateTeamField runs, even if the name is unchanged. Other fields close
	 * without work when the text equals the original, return the text when there is no team id,
	 * and otherwise update the team.
	 */
	final void submitValue() {
		if (teamField == TeamFieldEnum.Name) {

			if (!TextUtils.isEmpty(nameInput.getText().toString())) {

				char chars [] = nameInput.getText().toString().toCharArray();
				
				int i = 0;
				for(; i < chars.length; i++) {
					if(String.valueOf(chars[i]).equals(" ")) {
						Toast.makeText(this, R.string.now_allow_space, Toast.LENGTH_SHORT).show();
						break;
					}
				}
				
				// i equals chars.length only when no space was found; e.g. "a b" breaks at i = 1
				// and goes no further.
				if(i == chars.length) {
					updateTeamField();
				}
			} else {
				Toast.makeText(this, R.string.not_allow_empty, Toast.LENGTH_SHORT).show();
			}
		} else {
			if (TextUtils.equals(nameInput.getText().toString(), originalValue)) {
				showKeyboard(false);
				finish();
			} else {
				if (TextUtils.isEmpty(teamId)) {
					returnResult();
				} else {
					updateTeamField();
				}
			}
		}
	}

	/**
	 * Sends the text back as EXTRA_DATA with RESULT_OK, then hides the keyboard and closes.
	 */
	final void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("EXTRA_DATA", nameInput.getText().toString());
		setResult(Activity.RESULT_OK, intent);
		showKeyboard(false);
		finish();
	}

	/**
	 * 供其他类收起软键盘
	 */
	static void dismissKeyboard(TeamPropertySettingActivity activity) {
		activity.showKeyboard(false);
	}

	/**
	 * A null team id returns the text as EXTRA_DATA without hiding the keyboard; otherwise the
	 * team service updates the field, this screen is not finished here, and UpdateTeamCallback
	 * receives the outcome.
	 */
	private void updateTeamField() {
		if (teamId == null) {
			Intent intent = new Intent();
			intent.putExtra("EXTRA_DATA", nameInput.getText().toString());
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			NIMClient
					.getService(TeamService.class)
					.updateTeam(teamId, teamField,
							nameInput.getText().toString())
					.setCallback(new UpdateTeamCallback(this));
		}
	}

	@Override
	public void onBackPressed() {
		// The keyboard is hidden before the default back handling closes the screen.
		showKeyboard(false);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Only the right action-bar text button is handled; it hides the keyboard and submits.
		switch (v.getId()) {
		case R.id.action_bar_right_clickable_textview:
			showKeyboard(false);
			submitValue();
			break;
		}
	}
}
