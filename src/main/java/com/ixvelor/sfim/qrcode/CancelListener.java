/*
 * Finishes the capture activity it was built with whenever the dialog it listens to is cancelled.
 */
package com.ixvelor.sfim.qrcode;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {

	final CaptureActivity activity;

	CancelListener( CaptureActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onCancel( DialogInterface dialog ) {
		this.activity.finish();
	}
}
