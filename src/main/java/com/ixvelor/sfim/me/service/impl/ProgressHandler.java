/*
 * Shows download progress messages in the service's progress dialog.
 */
package com.ixvelor.sfim.me.service.impl;

import android.os.Handler;
import android.os.Message;

/**
 * 进度条handler
 */
final class ProgressHandler extends Handler {
	final UpdateApplicationService owner;
	private int lastPercent = 0;

	ProgressHandler(UpdateApplicationService owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Only values from 1 to 100 that are above the last shown value update the text, so 0 and
		// repeated values are ignored.
		if ((msg.arg1 != 0) && (msg.arg1 < 101) && (msg.arg1 > this.lastPercent)) {
			this.owner.progressText.setText(Math.abs(msg.arg1) + "%");
			this.lastPercent = msg.arg1;
		}
		// An arg2 of 1 marks the end of the download and closes the dialog.
		if ((msg.arg2 != 0) && (msg.arg2 == 1))
			this.owner.progressAlert.dismiss();
	}
}
