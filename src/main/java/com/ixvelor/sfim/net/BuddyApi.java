/*
 * Singleton that asks the server for one department's buddies and hands the reply to
 * BuddiesCallback, which saves it through the contact and department DAOs that AppDataManager
 * supplies when the instance is built.
 */
package com.ixvelor.sfim.net;

import android.util.Log;

import com.ixvelor.sfim.contact.http.Callback;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.contact.ContactDao;
import com.ixvelor.sfim.sync.DeptDao;

public final class BuddyApi {
	
	private static BuddyApi instance = new BuddyApi();
	
	public static String baseUrl = "";
	ContactDao contactDao = AppDataManager.getInstance().contactDao;
	DeptDao deptDao = AppDataManager.getInstance().deptDao;
	
	private BuddyApi(){}
	
	public static BuddyApi getInstance() {
		return instance;
	}
	
	public final void loadBuddies(int deptId, Callback callback) {
		String url="http://203.0.113.10:9081/sfplat/services/http/remote/contlist";
		// The JSON is built by concatenation with unquoted keys; a current user must exist,
		// because its account is read here.
		String paraJson = "{userAccount: '" + UserService.getCurrentUser().account + "',deptId: " + deptId + "}";
		Log.i("url: ", url);
		// In AES mode the endpoint gets an "AES" suffix and the whole parameter string is
		// encrypted, so the server must expect the matching form.
		if (UserService.useAes) {
			url = url + "AES";
			paraJson = CryptoUtil.encrypt(paraJson);
		}
		try {
			HttpClient2.getInstance().post(url, null, paraJson, new BuddiesCallback(this, callback));
		} catch (Exception e) {
			callback.onFailed(0, null);
			Log.e("net", "getNetBuddies net errer");
			e.printStackTrace();
		}
	}
}
