/*
 * Handles the server's reply after the user agrees to or rejects a friend request shown in
 * XcAddBuddyNotificationActivity. The reply is decrypted when UserService.useAes is set, parsed as
 * JSON, and acted on only when msgCode is 200. For action 0 the handler just removes the
 * notification from the activity's list and refreshes its adapter. For any other action it first
 * reads the new friend's profile from "body" and adds it to FriendCache, then removes and
 * refreshes the same way. It changes the activity's notifications list and adapter directly.
 */
package com.ixvelor.sfim.tabcontact;

import android.util.Log;

import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.parser.JsonParser;
import com.ixvelor.sfim.xcbean.AddBuddyNotification;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class AddBuddyResponseHandler implements HttpClient2.ResponseCallback {
    final XcAddBuddyNotificationActivity activity;
    final int action;
    final AddBuddyNotification notification;

    AddBuddyResponseHandler(XcAddBuddyNotificationActivity activity, int action, AddBuddyNotification notification) {
        this.activity = activity;
        this.action = action;
        this.notification = notification;
    }

    @Override
    public final void onResponse(String response, int code, String errorMsg) {
        try {
            if (UserService.useAes) {
                // Decryption has to come before parsing, since JSONObject only accepts the plain
                // JSON text.
                response = CryptoUtil.decrypt(response);
            }
            Log.e("同意or拒绝返回消息: " + this.action + "---", response);
            JSONObject addBuddyAgreeObject = new JSONObject(response);
            // Only code 200 has a case; any other code does nothing, so the notification stays in
            // the list. A missing msgCode throws JSONException, which is caught below.
            switch (addBuddyAgreeObject.getInt("msgCode")) {
                case 200:
                    // Action 0 needs no reply body; the notification is simply dropped from the
                    // list.
                    if (this.action == 0) {
                        activity.notifications.remove(this.notification);
                        activity.adapter.notifyDataSetChanged();
                    } else {
                        JSONObject body = addBuddyAgreeObject.getJSONObject("body");

                        List<UserInfo> contacts = new ArrayList();

                        // Each getInt/getString throws JSONException if its key is missing, so a
                        // body lacking any one field aborts before FriendCache is touched and the
                        // notification stays listed.
                        int userId = body.getInt("userId");
                        String account = body.getString("account");
                        String userPinyin = body.getString("pinyin");
                        String nickName = body.getString("name");
                        int gender = body.getInt("gender");
                        String birthDay = body.getString("birthday");
                        String signature = body.getString("signature");
                        String phoneNumber = body.getString("mobile");
                        String phoneCompany = body.getString("telephone");
                        String email = body.getString("email");
                        int departmentId = body.getInt("deptId");
                        String departmentName = body.getString("deptName");
                        String title = body.getString("post");
                        int version = body.getInt("revision");
                        // Accounts that the local contact store does not hold get type 3; known ones
                        // reuse its type.
                        UserInfo local = AppDataManager.getInstance().contactDao.findBuddy(account);
                        int kind = local == null ? 3 : local.kind;
                        String avatarUrl = body.getString("imgUrl");

                        // The friend is stored as NORMAL_BUDDY with the kind chosen above, for
                        // example 3 for an account findBuddy does not return.
                        FriendCache.getInstance().addFriend(
                                new UserInfo(
                                        account,
                                        userPinyin,
                                        nickName,
                                        avatarUrl,
                                        UserInfo.BuddyType.NORMAL_BUDDY,
                                        gender,
                                        birthDay,
                                        signature,
                                        phoneNumber,
                                        phoneCompany,
                                        email,
                                        departmentId,
                                        departmentName,
                                        title,
                                        version,
                                        kind,
                                        1
                                )
                        );

                        // The notification is removed only after the cache add succeeds, so a
                        // failed parse leaves the request visible to act on again.
                        activity.notifications.remove(this.notification);
                        activity.adapter.notifyDataSetChanged();
                    }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
