/*
 * Turns the getUserInfo reply into UserInfo objects, reading the same body.friends layout as the
 * friends reply but without decryption. Transport errors go straight to onFailed. A msgCode of 200
 * yields UNKNOW-typed entries, and any other code reports msgString as a failure. Server errors
 * also clear the client's token when the message mentions a token, and they remove the getFriends
 * throttle entry.
 */
package com.ixvelor.sfim.contact.http;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.presence.PresenceManager;

import java.util.ArrayList;
import java.util.List;

final class UserInfoCallback implements HttpClient2.ResponseCallback {
    final ContactHttpClient client;
    final Callback callback;

    UserInfoCallback(ContactHttpClient contactHttpClient, Callback callback) {
        client = contactHttpClient;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String response, int errorCode, String errorMessage) {
        if (errorCode != 0) {
            callback.onFailed(errorCode, errorMessage);
        } else {
            JSONObject jsonResp;
            JSONObject jsonObj = null;
            // Any exception, including one thrown by the callback's own onSuccess, ends in
            // onFailed(-1, exception text).
            try {
            	List<UserInfo> list = new ArrayList<UserInfo>();
            	jsonResp = JSONObject.parseObject(response);
                jsonObj = jsonResp;
                int code;
                String msg;
                code = jsonResp.getIntValue("msgCode");
                switch (code) {
                case 200:
                	jsonObj = jsonResp.getJSONObject("body");
                	// A 200 reply without a friends key succeeds with an empty list.
                	if(!jsonObj.containsKey("friends")){
                		callback.onSuccess(list);
                		break;
                	}
                	JSONArray friends = jsonObj.getJSONArray("friends");
                	JSONArray accids = new JSONArray();
                	for(int pos=0;pos<friends.size();pos++){
                		jsonObj = friends.getJSONObject(pos);
                		String account = jsonObj.getString("account");
                		accids.add(account);
                		String pinyin = jsonObj.getString("pinyin");
                		String name = jsonObj.getString("name");
                		// gender, deptId and revision are unboxed from getInteger, so a missing
                		// value fails the whole reply.
                		int gender = jsonObj.getInteger("gender");
                		String birthday = jsonObj.getString("birthday");
                		String signature = jsonObj.getString("signature");
                		String mobile = jsonObj.getString("mobile");
                		String telephone = jsonObj.getString("telephone");
                		String email = jsonObj.getString("email");
                		int deptId = jsonObj.getInteger("deptId");
                		String deptName = jsonObj.getString("deptName");
                		String post = jsonObj.getString("post");
                		
                		int revision = jsonObj.getInteger("revision");
                		UserInfo local = AppDataManager.getInstance().contactDao.findBuddy(account);
                		// kind comes from the locally stored contact when one exists, otherwise it
                		// is 3.
                		int kind = local != null ? local.kind : 3;
                		String imgUrl = jsonObj.getString("imgUrl");

						list.add(new UserInfo(account, pinyin, name, imgUrl, UserInfo.BuddyType.UNKNOW,gender, birthday, signature,
                				mobile, telephone, email, deptId, deptName,
                				post, revision, kind, 1));
                	}
                	// Statuses for all returned accounts are requested before the list is handed
                	// over.
                	PresenceManager.getInstance().fetchStatuses(accids);
					callback.onSuccess(list);
	                
	                break;
                default:
                    msg = jsonResp.getString("msgString");
                    if (code == 400 && msg.contains("token")) {
                        client.clearToken();
                    }
                    // The entry removed here belongs to getFriends, so an error on this request
                    // also lifts the friends throttle.
                    client.lastRequestTimes.remove(ContactHttpClient.REQUEST_KEY_FRIENDS); // 移除上一次请求时间，有错误码则允许继续请求
                    callback.onFailed(code, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailed(-1, e.toString());
            }
        }
    }
}
