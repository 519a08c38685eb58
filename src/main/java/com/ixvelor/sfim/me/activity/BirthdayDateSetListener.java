/*
 * Turns a date picked in the birthday dialog into text, shows it on the owning activity, saves it,
 * and sends a profile update in which only the birthday changes.
 */
package com.ixvelor.sfim.me.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.me.bean.UserInfoBean;
import com.ixvelor.sfim.me.http.ProfileUpdater;

/**
 * 生日选择器的日期选择监听器
 */
final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
	final BirthdayClickListener owner;

	BirthdayDateSetListener(BirthdayClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		// DatePicker months are zero-based, so 0 becomes 1 for January.
		month += 1;
		String monthStr = "";
		// Only the month is zero-padded: year 1990, month index 2 and day 5 give "1990-03-5".
		if (month < 10) {
			monthStr = "0" + month;
		} else {
			monthStr = month + "";
		}
		String date = year + "-" + monthStr + "-" + dayOfMonth;
		this.owner.activity.birthdayText.setText(date);
		MeSexActivity.saveString("birthday", date);
		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.account = UserService.getCurrentUser().account;
		userInfoBean.birthday = date;
		userInfoBean.sex = UserService.getCurrentUser().gender;
		userInfoBean.position = UserService.getCurrentUser().post;
		userInfoBean.imgUrl = UserService.getCurrentUser().imgUrl;
		ProfileUpdater.getInstance().updateProfile(userInfoBean);
	}
}
