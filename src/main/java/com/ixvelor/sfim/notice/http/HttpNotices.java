/*
 * Fetches one page of notice history from a remote HTTP endpoint and hands the parsed result to a
 * Callback. The request body is a JSON-like string built from the current user's account, the
 * timestamp, the type and the page size. When UserService.useAes is set, the body is encrypted
 * before posting and the response is decrypted before fastjson parses it into NoticesResponseJson.
 * The shorter overload only fixes the page size to the default.
 */
package com.ixvelor.sfim.notice.http;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.common.util.log.LogUtil.AppLogger;
import com.ixvelor.sfim.contact.http.Callback;
import com.ixvelor.sfim.notice.bean.NoticesResponseJson;

public class HttpNotices {
    private static final String TAG = "HttpNotices";

    private static final String noticesUrl = "http://203.0.113.10:9081/sfplat/services/http/remote/getNoticesAES";

    /**
     * 获取通知公告历史清单列表
     */
    public static void getNotices(final Context context, final int size, final int type, final Long timeStamp, final Callback callback) {

        // A size of 0 selects the default, so the four-argument overload, which passes 0, requests
        // 10 rows, while refresh passes 15 and gets 15.
        int pageSize = size == 0 ? 10 : size; // 请求刷新多少条，默认10条

        // 请求参数
        String body = "{userAccount: '" + UserService.getCurrentUser().account + "',timeStamp: '" + timeStamp
                + "',type: " + type + ",size: " + pageSize + "}";

        if(UserService.useAes){
            body = CryptoUtil.encrypt(body);
        }
        try {
            HttpClient2.getInstance().post(noticesUrl, null, body, new HttpClient2.ResponseCallback() {
                @Override
                public void onResponse(String responseStr, int code, String message) {
                    // Decrypting, parsing and the onSuccess call share this try, so a failure in
                    // any of them is reported through onFailed with code -1. That includes an
                    // exception thrown by the caller's own onSuccess.
                    try {
                        if(UserService.useAes){
                            responseStr = CryptoUtil.decrypt(responseStr);
                        }
                        NoticesResponseJson noticesResponseJson = JSON.parseObject(responseStr, NoticesResponseJson.class);
                        callback.onSuccess(noticesResponseJson);
                        Log.i(TAG, "获取通知公告历史清单列表成功");
                        AppLogger.writeLog(TAG, "获取通知公告历史清单列表成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailed(-1, "java.lang.NullPointerException");
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown synchronously by post are caught here; they are reported with
            // code 0 and a null message.
            callback.onFailed(0, null);
            Log.e(TAG, "获取通知公告历史清单列表失败");
            e.printStackTrace();
            AppLogger.writeLog(TAG, e.getMessage());
        }
    }
    public static final int TYPE_UPDATE = 1;
    public static final int TYPE_LOAD_MORE = 2;

    public static void getNotices(final Context context, final int type, final Long timeStamp, final Callback callback) {
        getNotices(context, 0 , type, timeStamp, callback);
    }

}
