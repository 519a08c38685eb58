/*
 * Reports the outcome of a team join request with short toasts, reaching the capture activity
 * through the runnable that sent the request. Every outcome then calls the activity's onPause and
 * then onResume directly.
 */
package com.ixvelor.sfim.qrcode;

import android.widget.Toast;

import com.netease.nimlib.sdk.RequestCallback;
import com.ixvelor.sfim.R;

final class JoinTeamCallback implements RequestCallback {
	
	final ResultPostRunnable joinTask;

	JoinTeamCallback( ResultPostRunnable joinTask ) {
		this.joinTask = joinTask;
	}

	@Override
	public final void onFailed(int code) {
		// Codes 801 to 810, except 806, each have their own string resource; any other code shows
		// no toast but still reaches the pause and resume below.
		switch(code) {
		case 801:
			Toast.makeText(this.joinTask.activity, R.string.team_801, Toast.LENGTH_SHORT).show();
			break;
		case 802:
			Toast.makeText(this.joinTask.activity, R.string.team_802, Toast.LENGTH_SHORT).show();
			break;
		case 803:
			Toast.makeText(this.joinTask.activity, R.string.team_803, Toast.LENGTH_SHORT).show();
			break;
		case 804:
			Toast.makeText(this.joinTask.activity, R.string.team_804, Toast.LENGTH_SHORT).show();
			break;
		case 805:
			Toast.makeText(this.joinTask.activity, R.string.team_805, Toast.LENGTH_SHORT).show();
			break;
		case 807:
			Toast.makeText(this.joinTask.activity, R.string.team_807, Toast.LENGTH_SHORT).show();
			break;
		case 808:
			Toast.makeText(this.joinTask.activity, R.string.team_808, Toast.LENGTH_SHORT).show();
			break;
		case 809:
			Toast.makeText(this.joinTask.activity, R.string.team_809, Toast.LENGTH_SHORT).show();
			break;
		case 810:
			Toast.makeText(this.joinTask.activity, R.string.team_810, Toast.LENGTH_SHORT).show();
			break;
		}

		// Calling onPause then onResume by hand reruns whatever those methods do in the capture
		// activity, in that order.
		this.joinTask.activity.onPause();
		this.joinTask.activity.onResume();
	}

	@Override
	public final void onSuccess(Object result) {
		Toast.makeText(this.joinTask.activity, R.string.team_apply_send, Toast.LENGTH_SHORT)
			.show();

		this.joinTask.activity.onPause();
		this.joinTask.activity.onResume();
	}

	@Override
	public final void onException(Throwable exception) {
		// An exception is reported with the QR parse-error string, not a network message.
		Toast.makeText(this.joinTask.activity, R.string.qrcode_parse_err, Toast.LENGTH_SHORT)
			.show();

		this.joinTask.activity.onPause();
		this.joinTask.activity.onResume();
	}
}
