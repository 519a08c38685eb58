/*
 * Handles the server's user info response for a scanned account: it decrypts with CryptoUtil when
 * UserService.useAes is set, parses the JSON, and on msgCode 200 builds a UserInfo, adds it to
 * FriendCache and starts the prepared intent with it. Other codes toast the server's msgString;
 * any exception, such as a missing field or bad JSON, toasts a network error. Every path ends by
 * calling the activity's onPause and then onResume.
 */
package com.ixvelor.sfim.qrcode;

import android.content.Intent;
import android.widget.Toast;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.parser.JsonParser;
import com.ixvelor.sfim.data.AppDataManager;

import org.json.JSONObject;

final class UserInfoCallback implements HttpClient2.ResponseCallback {
	
	final CaptureActivity activity;
	final Intent intent;

	UserInfoCallback( CaptureActivity activity, Intent intent ) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void onResponse(String response, int code, String message) {
		try {

			if(UserService.useAes) {
				response = CryptoUtil.decrypt(response);
			}

			UserService.noop();
			JSONObject ret = new JSONObject(response);
			// getInt throws when msgCode is absent, which lands in the catch as a network error.
			int msgCode = ret.getInt("msgCode");
			switch(msgCode) {
			case 200:
				JSONObject body = ret.getJSONObject("body");
				String account = body.getString("account");
				String pinyin = body.getString("pinyin");
				String name = body.getString("name");
				int gender = body.getInt("gender");
				String birthday = body.getString("birthday");
				String sign = body.getString("signature");
				String mobile = body.getString("mobile");
				String telephone = body.getString("telephone");
				String email = body.getString("email");
				int deptid = body.getInt("deptId");
				String deptName = body.getString("deptName");
				String post = body.getString("post");
				int revision = body.getInt("revision");
				// 3 is used for both settings when the account is not a stored contact; otherwise
				// the stored buddy's kind and relation are kept.
				int notification = 3;
				int verifyFriends = 3;
				if(JsonParser.hasAccount(account)) {
					UserInfo storedUser = AppDataManager.getInstance().contactDao.findBuddyByAccount(account);
					notification = storedUser.kind;
					verifyFriends = storedUser.relation;
				}

				String imgUrl = body.getString("imgUrl");
				UserInfo user = new UserInfo(account, pinyin, name,
					imgUrl, UserInfo.BuddyType.UNKNOW,
					gender, birthday, sign,
					mobile, telephone, email, deptid,
				deptName, post, revision,
				notification, verifyFriends);
				FriendCache.getInstance().addFriend(user);
				// The intent starts only after the user is in FriendCache, and carries the user.
				this.intent.putExtra("buddy", user);
				this.activity.startActivity(this.intent);
				break;
			default:
				Toast.makeText(this.activity, ret.getString("msgString"), Toast.LENGTH_SHORT)
					.show();
				break;
			}
		} catch(Exception e) {
			e.printStackTrace();
			Toast.makeText(this.activity, R.string.network_is_not_available, Toast.LENGTH_SHORT)
				.show();
		} finally {
			// In finally, so the activity is paused and resumed even after a failed parse or a
			// started intent.
			this.activity.onPause();
			this.activity.onResume();
		}

	}
}
