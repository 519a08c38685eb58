/*
 * Update button of the forced-update dialog: it closes the dialog and starts downloading the
 * package at the URL taken from the version check.
 */
package com.ixvelor.sfim.me.service.impl;

import android.content.DialogInterface;

/**
 * 强制升级的监听器
 */
final class ForceUpdateListener implements DialogInterface.OnClickListener {
	final UpdateApplicationService owner;
	final String url;

	ForceUpdateListener(UpdateApplicationService owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.owner.downloadApk(this.url);
	}
}
