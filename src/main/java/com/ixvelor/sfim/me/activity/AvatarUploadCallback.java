/*
 * Handles the result of an avatar upload. Failures are only logged. On success it saves the
 * returned URL and sends a full profile update, built from the current user, that carries the new
 * image URL.
 */
package com.ixvelor.sfim.me.activity;

import android.util.Log;

import com.netease.nimlib.sdk.RequestCallback;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.me.bean.UserInfoBean;
import com.ixvelor.sfim.me.http.ProfileUpdater;

/**
 * 上传头像的回调处理
 */
final class AvatarUploadCallback implements RequestCallback {
	final PersonalInfoActivity activity;

	AvatarUploadCallback(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onException(Throwable exception) {
		Log.e("personalInfo", "exception");
	}

	@Override
	public final void onFailed(int code) {
		Log.i("personalInfo", "upload file failed, code = " + code);
	}

	@Override
	public final void onSuccess(Object result) {
		// The success result is taken to be the uploaded file's URL, so a result that is not a
		// String throws ClassCastException here.
		String url = (String) result;
		Log.i("personalInfo", "upload file success, url = " + url);
		MeSexActivity.saveString("imgUrl", url);
		// Every field is refilled from the current user, so the update sends the unchanged values
		// along with the new URL.
		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.account = UserService.getCurrentUser().account;
		userInfoBean.imgUrl = url;
		userInfoBean.birthday = UserService.getCurrentUser().birthday;
		userInfoBean.sex = UserService.getCurrentUser().gender;
		userInfoBean.position = UserService.getCurrentUser().post;
		ProfileUpdater.getInstance().updateProfile(userInfoBean);
	}
}
