/*
 * Closes the optional-update dialog without starting a download, so the current version keeps
 * running.
 */
package com.ixvelor.sfim.me.service.impl;

import android.content.DialogInterface;

/**
 * 取消升级的监听器
 */
final class CancelUpdateListener implements DialogInterface.OnClickListener {
	final UpdateApplicationService owner;

	CancelUpdateListener(UpdateApplicationService owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
