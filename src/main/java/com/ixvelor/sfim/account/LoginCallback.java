/*
 * Receives the outcome of UserService.login: parsed user, failure code, or exception.
 */
package com.ixvelor.sfim.account;

import com.ixvelor.sfim.xcbean.UserInfo;

public interface LoginCallback {
	public void onSuccess(UserInfo userInfo);
	public void onFailure(int code);
	public void onException(Exception e);
}
