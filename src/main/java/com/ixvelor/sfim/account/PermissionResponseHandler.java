/*
 * Parses the permissions reply for UserService.fetchPermissions. On msgCode 200 it saves the
 * permissions array and only then hands body to the callback, so hasPermission already sees the
 * new values inside onSuccess; other codes go to onFailure. A null response invokes no callback at
 * all.
 */
package com.ixvelor.sfim.account;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixvelor.sfim.common.http.HttpClient2.ResponseCallback;

final class PermissionResponseHandler implements ResponseCallback {
	final PermissionCallback handler;
	
	PermissionResponseHandler(PermissionCallback handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onResponse(String response, int responseCode, String responseMessage) {
		if (response != null) {
			try {
				if(UserService.useAes) response = CryptoUtil.decrypt(response);		
				JSONObject json = new JSONObject(response);
				json.toString();
				UserService.noop();
				int msgCode = json.getInt("msgCode");
				switch (msgCode) {
				case 200:
					JSONObject body = json.getJSONObject("body");
					UserService.savePermissions(body.getJSONArray("permissions"));
					handler.onSuccess(body);
					break;
				default:
					handler.onFailure(msgCode);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.onException(e);
			}
		}
	}
}
