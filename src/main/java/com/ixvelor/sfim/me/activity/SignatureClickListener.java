/*
 * Opens MeSignatureActivity for a result under request code 0, which comes back with the result
 * and separates it from code 4 for the sex screen.
 */
package com.ixvelor.sfim.me.activity;

import android.content.Intent;
import android.view.View;

/**
 * 签名选项的点击监听器
 */
final class SignatureClickListener implements View.OnClickListener {
	final PersonalInfoActivity activity;

	SignatureClickListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, MeSignatureActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
