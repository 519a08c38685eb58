package com.ixvelor.sfim.qrcode;

import android.content.Intent;

/**
 * Defers fetchUserInfo for the scanned content until this runnable is run.
 */
final class UserInfoFetchTask implements Runnable {
	
	final CaptureActivity activity;
	final String scanContent;
	final Intent intent;

	UserInfoFetchTask( CaptureActivity activity, String scanContent, Intent intent ) {
		this.activity = activity;
		this.scanContent = scanContent;
		this.intent = intent;
	}

	@Override
	public final void run() {
		this.activity.fetchUserInfo(this.scanContent, this.intent);
	}
}
