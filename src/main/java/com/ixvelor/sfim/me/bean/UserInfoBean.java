/*
 * Mutable holder for the profile fields passed to ProfileUpdater.updateProfile.
 */
package com.ixvelor.sfim.me.bean;

/**
 * 用户信息的bean类
 */
public final class UserInfoBean {
	// 账号
	public String account;
	// 生日
	public String birthday;

	public String imgUrl;
	// 性别，0是女，1是男，2是保密
	public int sex;
	public String position;
}
