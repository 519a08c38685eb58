/*
 * Opens the image-picking dialog of PersonalInfoActivity on click, and prints any exception it
 * throws rather than letting the click crash.
 */
package com.ixvelor.sfim.me.activity;

import android.view.View;

/**
 * 个人信息页按钮的点击监听器
 */
final class InfoActionClickListener implements View.OnClickListener {
	final PersonalInfoActivity activity;

	InfoActionClickListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		try {
			PersonalInfoActivity.showPickImageDialog(this.activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
