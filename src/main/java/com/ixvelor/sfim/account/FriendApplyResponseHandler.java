/*
 * Handles the reply to the friend-apply request. When msgCode is 200 and body is present, it
 * stores how many friendApplyNotify entries arrived, or 0 when that array is absent. It then
 * broadcasts COM.SFIM.PUNINFO.USERAPPLY so listeners can read the count through
 * UserService.getUserApply. Any other code, a null body, a null response or a parse error leaves
 * the stored count unchanged.
 */
package com.ixvelor.sfim.account;

import android.content.Intent;

import org.json.JSONObject;

import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.common.http.HttpClient2.ResponseCallback;

final class FriendApplyResponseHandler  implements ResponseCallback {

	@Override
	public final void onResponse(String response, int responseCode, String responseMessage) {
		if (response != null) {
			try {
				if(UserService.useAes) response = CryptoUtil.decrypt(response);		
				new StringBuilder().append(response).append("/").append(responseCode).append("/").append(responseMessage);
				UserService.noop();
				JSONObject json = new JSONObject(response);
				int msgCode = json.getInt("msgCode");
				switch(msgCode){
				case 200 :
					if(!json.isNull("body")){
						if (json.getJSONObject("body").has("friendApplyNotify")) {
							UserService.setUserApply(json.getJSONObject("body").getJSONArray("friendApplyNotify").length());
						}else {
							UserService.setUserApply(0);
						}
						
						AppContext.context.sendBroadcast(new Intent("COM.SFIM.PUNINFO.USERAPPLY"));
					}
					break;
				default :
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
