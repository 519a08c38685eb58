/*
 * Fills XcAddBuddyNotificationActivity's notification list from the server reply to its request
 * for pending friend applications. A null reply is ignored; otherwise it is decrypted when
 * UserService.useAes is set, logged and parsed. On msgCode 200 with a non-null body, each entry of
 * body.friendApplyNotify becomes an AddBuddyNotification appended to activity.notifications. The
 * activity clears that list before each request.
 */
package com.ixvelor.sfim.tabcontact;

import android.util.Log;

import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.xcbean.AddBuddyNotification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友申请通知列表回调
 */
final class FriendApplyNotifyCallback implements HttpClient2.ResponseCallback {

    final XcAddBuddyNotificationActivity activity;

    FriendApplyNotifyCallback(XcAddBuddyNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response, int errorCode, String errorMsg) {
        if (response != null) {
            try {

                String jsonStr = response;
                if (UserService.useAes) {
                    jsonStr = CryptoUtil.decrypt(response);
                }
                Log.e("好友验证消息", jsonStr);
                JSONObject result = new JSONObject(jsonStr);
                switch (result.getInt("msgCode")) {
                    case 200:
                        // isNull is true for both a missing body and a JSON null, and either
                        // leaves the list untouched with no redraw.
                        if (!result.isNull("body")) {
                            JSONArray array = result.getJSONObject("body").getJSONArray("friendApplyNotify");
                            for (int index = 0; index < array.length(); index++) {
                                JSONObject notifyObj = array.getJSONObject(index);
                                // Each entry needs account, userId and a msg object with content
                                // and an int serverTime. A missing field throws JSONException,
                                // which stops the loop with earlier entries already added but
                                // skips the redraw below.
                                AddBuddyNotification notification = new AddBuddyNotification(notifyObj.getString("account"), notifyObj.getJSONObject("msg").getString("content"),
                                        notifyObj.getJSONObject("msg").getInt("serverTime"), notifyObj.getInt("userId"));
                                activity.notifications.add(notification);
                            }
                            // The adapter is notified once after the loop, not once per entry.
                            activity.adapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
