/*
 * Accept button of the optional-update dialog: it closes the dialog, then asks the owning service
 * to download the package from the URL the version check returned.
 */
package com.ixvelor.sfim.me.service.impl;

import android.content.DialogInterface;

/**
 * 确认更新监听器
 */
final class ConfirmUpdateListener implements DialogInterface.OnClickListener {
	final UpdateApplicationService owner;
	final String url;

	ConfirmUpdateListener(UpdateApplicationService owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.owner.downloadApk(this.url);
	}
}
