/*
 * Finishes login after the NIM AuthService call. On success it records the account in AppContext
 * and saves the user profile, token and typed password to the "Demo" preferences that
 * LoginActivity reads back. It then initializes app data, syncs the friend cache, dismisses the
 * loading dialog, resets settings, opens MainActivity and closes the login screen. On failure it
 * shows a toast chosen by code and dismisses the dialog.
 */
package com.ixvelor.sfim.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.netease.nimlib.sdk.RequestCallback;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.common.ui.dialog.LoadingDialog;
import com.ixvelor.sfim.main.activity.MainActivity;
import com.ixvelor.sfim.setting.prefs.SettingPrefs;
import com.ixvelor.sfim.xcbean.UserInfo;

final class NimLoginCallback implements RequestCallback<Object> {
	@Override
	public final void onSuccess(Object result) {
		// Set first so the account is available in AppContext before the rest of the success path
		// runs.
		AppContext.account = userInfo.account;
		SharedPreferences prefs = AppContext.context
				.getSharedPreferences("Demo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("account", userInfo.account);
		editor.putString("token", userInfo.token);
		editor.putString("birthday", userInfo.birthday);
		editor.putString("deptName", userInfo.deptName);
		editor.putString("email", userInfo.email);
		editor.putInt("gender", userInfo.gender);
		editor.putInt("id", userInfo.id);
		editor.putString("imgUrl", userInfo.imgUrl);
		editor.putInt("isDeleted", userInfo.isDeleted);
		editor.putString("mobile", userInfo.mobile);
		editor.putString("name", userInfo.name);
		editor.putInt("parentId", userInfo.parentId);
		editor.putString("pinyin", userInfo.pinyin);
		editor.putString("post", userInfo.post);
		editor.putString("telephone", userInfo.telephone);
		editor.putInt("companyId", userInfo.companyId);
		editor.putString("companyName", userInfo.companyName);
		editor.putString("birthday", userInfo.birthday);
		editor.putString("psd", resultListener.password);

		// commit writes synchronously, so the values are stored before the steps below run.
		editor.commit();
		AppDataManager.getInstance().init(resultListener.loginActivity);
		com.ixvelor.sfim.cache.FriendCache.getInstance().sync(null);

		LoadingDialog.dismiss();

		SettingPrefs.resetSettings();
		// 进入主界面
		MainActivity.start(resultListener.loginActivity, null);

		// Finishing the login activity after starting MainActivity removes it from the back stack.
		resultListener.loginActivity.finish();
	}

	@Override
	public final void onFailed(int code) {
		// Codes 403, 404 and 302 all show login_failed. Code 408 shows network_is_not_available
		// with the code, as "(#408)". Any other code, for example 500, shows nim_access_error
		// followed by "(#500)".
		if (code == 403 || code == 404) {
			Toast.makeText(resultListener.loginActivity,
					R.string.login_failed, Toast.LENGTH_SHORT).show();
		} else {
			if (code == 408) {
				Toast.makeText(
						resultListener.loginActivity,
						resultListener.loginActivity.getResources()
								.getString(
										R.string.network_is_not_available)
								+ "(#" + code + ")", Toast.LENGTH_SHORT)
						.show();
			} else if (code == 302) {
				Toast.makeText(
						resultListener.loginActivity,
						resultListener.loginActivity.getResources()
								.getString(R.string.login_failed),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						resultListener.loginActivity,
						resultListener.loginActivity.getResources()
								.getString(R.string.nim_access_error)
								+ "(#" + code + ")", Toast.LENGTH_SHORT)
						.show();
			}
		}
		UserService.noop();
		LoadingDialog.dismiss();
	}

	@Override
	public final void onException(Throwable exception) {
		// This path only logs and dismisses the dialog. No toast is shown, so the user stays on
		// the login screen.
		exception.printStackTrace();
		LoadingDialog.dismiss();
	}

	final UserInfo userInfo;
	final LoginResultListener resultListener;

	NimLoginCallback(LoginResultListener resultListener, UserInfo userInfo) {
		this.resultListener = resultListener;
		this.userInfo = userInfo;
	}
}
