/*
 * Finishes the capture activity when any button of the dialog it is attached to is clicked,
 * whichever button it is.
 */
package com.ixvelor.sfim.qrcode;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {
	
	final CaptureActivity activity;

	OkClickListener( CaptureActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    this.activity.finish();
	}
}
