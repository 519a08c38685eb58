/*
 * Turns a user profile response into a UserInfo in FriendCache. The body is first decrypted when
 * UserService.useAes is set, then parsed as JSON. Only msgCode 200 leads to caching, and the
 * friendship fields come from the local contact store when it holds the account.
 */
package com.ixvelor.sfim.session.activity;

import com.ixvelor.sfim.parser.JsonParser;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.cache.FriendCache;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;

import org.json.JSONObject;

final class UserInfoResponseHandler implements HttpClient2.ResponseCallback {
    final TeamMessageActivity activity;

    UserInfoResponseHandler(TeamMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response, int requestCode, String reqUrl) {
        String res;
        try {
            if (UserService.useAes) {
                res = CryptoUtil.decrypt(response);
            } else {
                res = response;
            }
            UserService.noop();
            JSONObject responseJson = new JSONObject(res);
            // Any other msgCode falls out of the switch, and nothing is cached.
            int msgCode = responseJson.getInt("msgCode");

            switch (msgCode){
                case 200: {
                    // getString and getInt throw when a key is missing or has the wrong type, so a
                    // body lacking any one field caches nothing and lands in the catch block.
                    JSONObject body = responseJson.getJSONObject("body");
                    String account = body.getString("account");
                    String userNamePy = body.getString("pinyin");
                    String userName = body.getString("name");
                    int sex = body.getInt("gender");
                    String birthday = body.getString("birthday");
                    String sign = body.getString("signature");
                    String mobile = body.getString("mobile");
                    String phone = body.getString("telephone");
                    String eMail = body.getString("email");
                    int deptId = body.getInt("deptId");
                    String deptName = body.getString("deptName");
                    String job = body.getString("post");
                    int revision = body.getInt("revision");
                    // 3 is the fallback for both fields when the account is not known locally;
                    // otherwise kind and relation come from the stored contact.
                    int isFriend = 3;
                    int isVip = 3;
                    if (JsonParser.hasAccount(account)) {
                        UserInfo user = AppDataManager.getInstance().contactDao.findBuddy(account);
                        isFriend = user.kind;
                        isVip = user.relation;
                    }
                    String headFile = body.getString("imgUrl");
                    // The entry is cached with buddy type UNKNOW regardless of what the local
                    // contact says.
                    FriendCache.getInstance().addFriend(new UserInfo(account, userNamePy, userName, headFile, UserInfo.BuddyType.UNKNOW,
                            sex, birthday, sign, mobile, phone, eMail, deptId, deptName, job, revision, isFriend, isVip));
                }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
