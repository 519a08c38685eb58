/*
 * Receives the result of UserService.login. On success it starts a second login through the NIM
 * AuthService with the returned account and token, and NimLoginCallback finishes the flow. On
 * failure or exception it dismisses the loading dialog and shows a toast chosen from the error.
 * Off the main thread, both failure paths hand a LoginFailureTask to runOnUiThread and return.
 */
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
		// The loading dialog is not dismissed here. NimLoginCallback does that, and it also reads
		// this listener's activity and password.
		NIMClient
				.getService(AuthService.class)
				.login(
						new LoginInfo(userInfo.account, userInfo.token)).setCallback(
						new NimLoginCallback(this, userInfo));
	}

	@Override
	public final void onFailure(int err) {
		// Off the main thread, the same code and a null exception are wrapped in a
		// LoginFailureTask and run on the UI thread instead.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			loginActivity.runOnUiThread(new LoginFailureTask(this, err, null));
			return;
		}
		LoadingDialog.dismiss();
		UserService.noop();

		// Each known code picks its own string, for example 201 shows no_account. Codes above 500
		// append "#" and the code, so 503 shows service_err followed by "#503". Anything else,
		// such as 400, shows ecs_access_error followed by "(#400)".
		if (err == -1) {
			Toast.makeText(loginActivity,
					R.string.network_is_not_available, Toast.LENGTH_SHORT)
					.show();
		} else if (err == 201) {
			Toast.makeText(loginActivity, R.string.no_account,
					Toast.LENGTH_SHORT).show();
		} else if (err == 302) {
			Toast.makeText(loginActivity, R.string.login_failed,
					Toast.LENGTH_SHORT).show();
		} else if (err == 305) {
			Toast.makeText(loginActivity, R.string.app_enable,
					Toast.LENGTH_SHORT).show();
		} else if (err == 306) {
			Toast.makeText(loginActivity, R.string.account_enable,
					Toast.LENGTH_SHORT).show();
		} else if (err == 316) {
			Toast.makeText(loginActivity, R.string.uupm_enable,
					Toast.LENGTH_SHORT).show();
		} else if (err > 500) {
			Toast.makeText(loginActivity,
					loginActivity.getResources().getString(R.string.service_err)
							+ "#" + err, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					loginActivity,
					loginActivity.getResources().getString(
							R.string.ecs_access_error)
							+ "(#" + err + ")", Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public final void onException(Exception exception) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// The code passed along here is 0, with the exception itself carried alongside.
			loginActivity.runOnUiThread(new LoginFailureTask(this, 0, exception));
			return;
		}
		exception.printStackTrace();
		String toastMessage = loginActivity.getResources().getString(
				R.string.service_err);
		// Socket errors and connect timeouts both show socketexception. Any other exception keeps
		// the service_err text.
		if (exception instanceof SocketException) {
			toastMessage = loginActivity.getResources().getString(
					R.string.socketexception);
		}
		if (exception instanceof ConnectTimeoutException) {
			toastMessage = loginActivity.getResources().getString(
					R.string.socketexception);
		}
		LoadingDialog.dismiss();
		Toast.makeText(loginActivity, toastMessage, Toast.LENGTH_SHORT)
				.show();
	}

	final LoginActivity loginActivity;
	final String password;

	LoginResultListener(LoginActivity loginActivity, String password) {
		this.loginActivity = loginActivity;
		this.password = password;
	}
}
