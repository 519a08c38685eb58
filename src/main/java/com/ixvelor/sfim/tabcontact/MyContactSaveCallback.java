/*
 * Handles the server reply to removing a friend from MyContactDetail. A null response is ignored;
 * otherwise it is decrypted when UserService.useAes is set and parsed as JSON. On msgCode 200 the
 * buddy goes through FriendCache.markFormerFriend and then addFriend. Its peer-to-peer recent
 * session is then deleted through NIMClient's MsgService, and the detail screen is closed.
 */
package com.ixvelor.sfim.tabcontact;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.cache.FriendCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的联系人删除好友回调
 */
final class MyContactSaveCallback implements HttpClient2.ResponseCallback {

    final MyContactDetail detail;

    MyContactSaveCallback(MyContactDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onResponse(String response, int errorCode, String errorMsg) {
        if (response != null) {
            // 删除
            try {
                String jsonString = response;
                if (UserService.useAes) {
                    jsonString = CryptoUtil.decrypt(response);
                }
                UserService.noop();
                JSONObject json = new JSONObject(jsonString);
                switch (json.getInt("msgCode")) {
                    case 200:
                        FriendCache.markFormerFriend(detail.buddy);
                        FriendCache.getInstance().addFriend(detail.buddy);
                        NIMClient.getService(MsgService.class).deleteRecentContact2(detail.buddy.account, SessionTypeEnum.P2P);
                        detail.finish();
                        break;
                    // Any other code keeps the detail screen open and shows no message.
                    default:
                        break;
                }
            } catch (JSONException e) {
                // Malformed JSON or a missing msgCode is printed, and the screen stays open.
                e.printStackTrace();
            }
        }
    }
}
