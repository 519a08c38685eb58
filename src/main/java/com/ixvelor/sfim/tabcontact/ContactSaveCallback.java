/*
 * Handles the server reply to removing the friend shown in ContactDetail. A null response is
 * ignored; otherwise the text is decrypted when UserService.useAes is set and parsed as JSON. On
 * msgCode 200 several steps follow in order: the buddy is marked as a former friend and pushed
 * through FriendCache.updateFriends as a one-element list. Then its peer-to-peer recent session is
 * deleted through NIMClient's MsgService, and a ContactViewSwitchRunnable swaps the detail
 * screen's buttons. Other codes change nothing.
 */
package com.ixvelor.sfim.tabcontact;

import android.os.Handler;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.contact.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除好友回调
 */
final class ContactSaveCallback implements HttpClient2.ResponseCallback {

    final ContactDetail detail;

    ContactSaveCallback(ContactDetail detail) {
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
                    // Only 200 counts as success; every other code falls to default and leaves
                    // cache and screen unchanged.
                    case 200:
                        List<UserInfo> userInfos = new ArrayList<UserInfo>();
                        FriendCache.markFormerFriend(detail.buddy);
                        userInfos.add(detail.buddy);
                        FriendCache.getInstance().updateFriends(userInfos);
                        NIMClient.getService(MsgService.class).deleteRecentContact2(detail.buddy.account, SessionTypeEnum.P2P);
                        // new Handler() binds to the looper of the thread running this callback,
                        // so the button swap is queued on that thread.
                        new Handler().post(new ContactViewSwitchRunnable(this));
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                // Malformed JSON or a missing msgCode is printed here and the screen is left as it
                // was.
                e.printStackTrace();
            }
        }
    }
}
