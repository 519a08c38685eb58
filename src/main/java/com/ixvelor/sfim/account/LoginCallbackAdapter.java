/*
 * Turns the raw login reply from HttpPostTask into a UserInfo for a LoginCallback, and passes
 * failures and exceptions straight through.
 */
package com.ixvelor.sfim.account;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixvelor.sfim.xcbean.UserInfo;
import com.ixvelor.sfim.xcbean.UserPermission;

final class LoginCallbackAdapter implements PermissionCallback {
	
	final LoginCallback callback;
	
	LoginCallbackAdapter(LoginCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void onFailure(int code) {
		callback.onFailure(code);
	}

	@Override
	public final void onException(Exception e) {
		callback.onException(e);
	}

	/**
	 * Receives the whole reply object, so the profile is read from body.contactInfo while
	 * permissions are read from the top level of that same object. Every constructor field is
	 * required: a missing key throws JSONException, which is reported through onException instead
	 * of onSuccess.
	 */
	@Override
	public final void onSuccess(JSONObject body) {
		try {
			body.toString();
			UserService.noop();
			JSONObject contactInfo = body.getJSONObject("body").getJSONObject("contactInfo");
            UserInfo userInfo = new UserInfo(contactInfo.getString("account"),
                contactInfo.getString("birthday"),
                contactInfo.getString("email"),
                contactInfo.getInt("gender"),
                contactInfo.getInt("userId"),
                contactInfo.getString("imgUrl"),
                contactInfo.getInt("isDeleted"),
                contactInfo.getString("mobile"),
                contactInfo.getString("name"),
                contactInfo.getInt("deptId"),
                contactInfo.getString("pinyin"),
                contactInfo.getString("signature"),
                contactInfo.getString("telephone"),
                contactInfo.getString("token"),
                contactInfo.getString("deptName"));
            // optInt and optString give 0 and an empty string when the company fields are absent,
            // so a login never fails on them.
            userInfo.companyId = contactInfo.optInt("companyId");
            userInfo.companyName = contactInfo.optString("companyName");
			
			// An absent or empty permissions array leaves userInfo.permissions unset and the
			// stored switches untouched.
			if (body.has("permissions") && body.getJSONArray("permissions").length() > 0) {
				JSONArray array = body.getJSONArray("permissions");
				array.toString();
				UserService.noop();
				
				UserService.savePermissions(array);
				
				ArrayList<UserPermission> permissions = new ArrayList<UserPermission>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject permission = array.getJSONObject(i);
					permissions.add(new UserPermission(permission.getString("name"), permission.getInt("switchType")));
				}
				userInfo.permissions = permissions;
			}
			callback.onSuccess(userInfo);
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onException(e);
		}
	}
}
