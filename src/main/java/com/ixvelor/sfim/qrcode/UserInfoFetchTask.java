package com.ixvelor.sfim.qrcode;

import android.content.Intent;

/**
 * Defers fetchUserInfo for the scanned account until this runnable is run.
 */
final class UserInfoFetchTask implements Runnable {
	
	final CaptureActivity activity;
	final String account;
	final Intent intent;

	UserInfoFetchTask( CaptureActivity activity, String account, Intent intent ) {
		this.activity = activity;
		this.account = account;
		this.intent = intent;
	}

	@Override
	public final void run() {
		this.activity.fetchUserInfo(this.account, this.intent);
	}
}
