package com.ixvelor.sfim.me.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * 生日选项的点击监听器: 打开日期选择器
 */
final class BirthdayClickListener implements View.OnClickListener {
	final PersonalInfoActivity activity;

	BirthdayClickListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Calendar now = Calendar.getInstance();
		new DatePickerDialog(activity, new BirthdayDateSetListener(this), now.get(Calendar.YEAR),
				now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
	}
}
