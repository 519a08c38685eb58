/*
 * Handles a friend request sent from MyContactDetail the same way FriendApplyCallback does. It
 * ignores a null reply and decrypts when UserService.useAes is set. It then toasts a fixed sent
 * message on msgCode 200, or the server's msgString for any other code.
 */
package com.ixvelor.sfim.tabcontact;

import android.widget.Toast;

import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.http.HttpClient2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的好友申请回调
 */
final class MyFriendApplyCallback implements HttpClient2.ResponseCallback {

    final MyContactDetail detail;

    MyFriendApplyCallback(MyContactDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onResponse(String response, int errorCode, String errorMsg) {
        // Because of this early return, a call that brings no body shows nothing, whatever
        // errorCode holds.
        if (response == null) {
            return;
        }
        try {
            String jsonString = response;
            if (UserService.useAes) {
                jsonString = CryptoUtil.decrypt(response);
            }
            UserService.noop();
            JSONObject json = new JSONObject(jsonString);
            switch (json.getInt("msgCode")) {
                case 200:
                    /** 申请发送成功 **/
                    Toast.makeText(detail, "好友申请已发送", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // A missing msgString throws JSONException, so no toast is shown for that
                    // reply.
                    String msgString = json.getString("msgString");
                    Toast.makeText(detail, msgString, Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
