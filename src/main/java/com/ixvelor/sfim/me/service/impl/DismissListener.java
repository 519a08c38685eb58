/*
 * Dialog button listener that only closes its dialog and triggers no other update step.
 */
package com.ixvelor.sfim.me.service.impl;

import android.content.DialogInterface;

/**
 * 关闭更新进度对话框的监听器
 */
final class DismissListener implements DialogInterface.OnClickListener {
	final UpdateApplicationService owner;

	DismissListener(UpdateApplicationService owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
