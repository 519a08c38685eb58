/*
 * Login screen. It builds the account and password fields and hands the login button to
 * LoginButtonListener. It also prefills the account saved under "account" in the "Demo"
 * preferences, which NimLoginCallback writes after a successful login. The two fields are
 * package-visible so the watcher and listener classes can read them.
 */
package com.ixvelor.sfim.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.ui.textview.ClearableEditTextWithIcon;

/**
 * 登陆界面
 */
public class LoginActivity extends Activity implements
		View.OnClickListener, View.OnKeyListener {
	private Button loginButton;
	ClearableEditTextWithIcon accountEdit;
	ClearableEditTextWithIcon passwordEdit;
	TextWatcher passwordWatcher = new EmptyTextWatcher(this);

	public static void start(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		// 登录界面开启新任务：其下的界面都关闭，返回键即退出应用
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores this activity in UserService's static field before any login can be started.
		com.ixvelor.sfim.account.UserService.context = this;
		setContentView(R.layout.login_activity);
		loginButton = (Button) findViewById(R.id.login_bt);
		loginButton.setOnClickListener(new LoginButtonListener(this));
		accountEdit = (ClearableEditTextWithIcon) findViewById(R.id.editUserid);
		passwordEdit = (ClearableEditTextWithIcon) findViewById(R.id.editPassword);
		accountEdit.setIcon(R.drawable.user_account_icon);
		passwordEdit.setIcon(R.drawable.user_pwd_lock_icon);
		// Both fields accept at most 32 characters, and the filter cuts off longer input.
		accountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		passwordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		accountEdit.addTextChangedListener(new LowercaseWatcher(this));
		passwordEdit.addTextChangedListener(passwordWatcher);
		passwordEdit.setOnKeyListener(this);
		findViewById(R.id.login_help_link).setOnClickListener(this);
		SharedPreferences myPrefs = getSharedPreferences("Demo", MODE_PRIVATE);
		final String loginAccount = myPrefs.getString("account", "");
		// LowercaseWatcher is already attached, so this prefilled value is also lowercased. An
		// empty string is used when nothing was saved.
		accountEdit.setText(loginAccount);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_help_link) {
			startActivity(new Intent(this, LoginHelpActivity.class));
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves every key event on the password field to the default handling.
		return false;
	}
}
