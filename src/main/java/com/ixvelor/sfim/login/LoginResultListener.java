package com.ixvelor.sfim.login;

import android.os.Looper;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.LoginCallback;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.ui.dialog.LoadingDialog;
import com.ixvelor.sfim.xcbean.UserInfo;

import java.net.SocketException;

import org.apache.http.conn.ConnectTimeoutException;

final class LoginResultListener implements LoginCallback {
	@Override
	public final void onSuccess(UserInfo userInfo) {
		NIMClient
				.getService(AuthService.class)
				.login(
						new LoginInfo(userInfo.account, userInfo.token)).setCallback(
						new NimLoginCallback(this, userInfo));
	}

	@Override
	public final void onFailure(int err) {
		LoadingDialog.dismiss();
		UserService.noop();

		if (err == -1) {
			Looper.prepare();
			Toast.makeText(loginActivity,
					R.string.network_is_not_available, Toast.LENGTH_SHORT)
					.show();
			Looper.loop();
		} else if (err == 201) {
			Looper.prepare();
			Toast.makeText(loginActivity, R.string.no_account,
					Toast.LENGTH_SHORT).show();
			Looper.loop();
		} else if (err == 302) {
			Looper.prepare();
			Toast.makeText(loginActivity, R.string.login_failed,
					Toast.LENGTH_SHORT).show();
			Looper.loop();
		} else if (err == 305) {
			Looper.prepare();
			Toast.makeText(loginActivity, R.string.app_enable,
					Toast.LENGTH_SHORT).show();
			Looper.loop();
		} else if (err == 306) {
			Looper.prepare();
			Toast.makeText(loginActivity, R.string.account_enable,
					Toast.LENGTH_SHORT).show();
			Looper.loop();
		} else if (err == 316) {
			Looper.prepare();
			Toast.makeText(loginActivity, R.string.uupm_enable,
					Toast.LENGTH_SHORT).show();
			Looper.loop();
		} else if (err > 500) {
			Looper.prepare();
			Toast.makeText(loginActivity,
					loginActivity.getResources().getString(R.string.service_err)
							+ "#" + err, Toast.LENGTH_SHORT).show();
			Looper.loop();
		} else {
			Looper.prepare();
			Toast.makeText(
					loginActivity,
					loginActivity.getResources().getString(
							R.string.ecs_access_error)
							+ "(#" + err + ")", Toast.LENGTH_SHORT).show();
			Looper.loop();

		}
	}

	@Override
	public final void onException(Exception exception) {
		exception.printStackTrace();
		String toastMessage = loginActivity.getResources().getString(
				R.string.service_err);
		if (exception instanceof SocketException) {
			toastMessage = loginActivity.getResources().getString(
					R.string.socketexception);
		}
		if (exception instanceof ConnectTimeoutException) {
			toastMessage = loginActivity.getResources().getString(
					R.string.socketexception);
		}
		LoadingDialog.dismiss();
		Looper.prepare();
		Toast.makeText(loginActivity, toastMessage, Toast.LENGTH_SHORT)
				.show();
		Looper.loop();
	}

	final LoginActivity loginActivity;
	final String account;

	LoginResultListener(LoginActivity loginActivity, String account) {
		this.loginActivity = loginActivity;
		this.account = account;
	}
}
