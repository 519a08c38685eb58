package com.ixvelor.sfim.me.service.impl;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the download's "updating" toast on the UI thread (the download runs on a thread of its own).
 */
final class UpdatingToastTask implements Runnable {
	final Context context;

	UpdatingToastTask(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		Toast.makeText(this.context, "更新中,请稍等.....", Toast.LENGTH_SHORT).show();
	}
}
