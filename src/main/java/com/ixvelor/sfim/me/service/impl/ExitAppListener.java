/*
 * Exit button of the forced-update dialog: it closes the dialog, logs the user out of the app and
 * of the NIM SDK, then leaves the app.
 */
package com.ixvelor.sfim.me.service.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.ixvelor.sfim.main.activity.MainActivity;

/**
 * 退出应用程序
 */
final class ExitAppListener implements DialogInterface.OnClickListener {
	final UpdateApplicationService owner;

	ExitAppListener(UpdateApplicationService owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MainActivity.logout(owner.context);
		NIMClient.getService(AuthService.class).logout();
		// Above API level ECLAIR_MR1 it sends the user to the home screen and ends the process
		// with System.exit(0). Older levels call ActivityManager.restartPackage on this package
		// instead.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.context.startActivity(intent);
			System.exit(0);
		} else {
			((ActivityManager) owner.context.getSystemService(Context.ACTIVITY_SERVICE)).restartPackage(owner.context.getPackageName());
		}
	}
}
