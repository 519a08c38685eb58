/*
 * Opens MeSexActivity for a result with request code 4, which Android hands back with the result
 * so the caller can tell this request apart.
 */
package com.ixvelor.sfim.me.activity;

import android.content.Intent;
import android.view.View;

/**
 * 性别选项的点击监听器
 */
final class SexClickListener implements View.OnClickListener {
	final PersonalInfoActivity activity;

	SexClickListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent sexIntent = new Intent(activity, MeSexActivity.class);
		activity.startActivityForResult(sexIntent, 4);
	}
}
