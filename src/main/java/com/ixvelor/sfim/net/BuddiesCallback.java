/*
 * Handles the reply to a buddy-list request from BuddyApi. On code 0 it decrypts the body when AES
 * mode is on, parses contacts and departments, stores both through BuddyApi's DAOs and reports
 * success. Any other code is passed to onFailed.
 */
package com.ixvelor.sfim.net;

import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.contact.http.Callback;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.model.Department;
import com.ixvelor.sfim.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class BuddiesCallback implements HttpClient2.ResponseCallback {
	
	final Callback callback; 
	final BuddyApi buddyApi;
	
	BuddiesCallback(BuddyApi buddyApi, Callback callback) {
		this.buddyApi = buddyApi;
		this.callback = callback;
	}

	@Override
	public final void onResponse(String data, int code, String errorMsg) {
		if (code != 0) {
			callback.onFailed(code, errorMsg);
		} else {
			if (UserService.useAes) data = CryptoUtil.decrypt(data);
			List<UserInfo> users = new ArrayList<UserInfo>();
			List<Department> depts = new ArrayList<Department>();
			UserService.noop();
			boolean parsed = false;
			try {
				// A parse exception is logged and leaves parsed false, so it ends in onFailed with
				// code 0 and the original message.
				parsed = JsonParser.parseContactsAndDepts(data, users, depts);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Contacts are saved before departments, and success carries no payload, so callers
			// must read the results back from the database.
			if (parsed) {
				buddyApi.contactDao.saveAll(users);
				buddyApi.deptDao.saveDepts(depts);
				callback.onSuccess(null);
			} else {
				callback.onFailed(code, errorMsg);
			}
		}
	}
}
