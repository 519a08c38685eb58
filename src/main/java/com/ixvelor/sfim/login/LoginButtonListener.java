/*
 * Handles the login button. It checks connectivity, shows a loading dialog and rejects an empty
 * account or password. Otherwise it passes both to UserService.login with a LoginResultListener,
 * and the later callbacks dismiss the dialog.
 */
package com.ixvelor.sfim.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.util.net.NetUtils;
import com.ixvelor.sfim.common.ui.dialog.LoadingDialog;

final class LoginButtonListener implements View.OnClickListener {
	LoginButtonListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!NetUtils.isNetworkAvailable(activity)) {
			Toast.makeText(activity, R.string.network_is_not_available,
					Toast.LENGTH_LONG).show();
		} else {
			LoadingDialog.show(activity,
					activity.getString(R.string.logining), false);

			String account = activity.accountEdit.getEditableText().toString();
			String password = activity.passwordEdit.getEditableText()
					.toString();

			// The dialog is already showing here, so it must be dismissed before returning or it
			// would stay on screen.
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
				LoadingDialog.dismiss();
				Toast.makeText(activity, R.string.accountorpsdisempity,
						Toast.LENGTH_SHORT).show();

				return;
			}

			// The password is kept in the result listener so it can be saved after a successful
			// login.
			UserService.login(account, password, new LoginResultListener(activity,password));
		}
	}

	final LoginActivity activity;
}
