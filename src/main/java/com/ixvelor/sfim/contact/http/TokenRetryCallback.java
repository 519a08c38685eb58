/*
 * Sends a stored request when invoked. onSuccess ignores its argument and executes url and body
 * with headers built at that moment, always with the token option and no extra headers.
 */
package com.ixvelor.sfim.contact.http;

import android.util.Log;

import com.ixvelor.sfim.common.http.HttpClient2;

import java.util.Map;

// 获取ACCESS TOKEN后重试通知
final class TokenRetryCallback implements Callback {
    final ContactHttpClient client;
    final String url;
    final boolean withToken;
    final Map headers;
    final String body;
    final HttpClient2.ResponseCallback callback;

    TokenRetryCallback(ContactHttpClient client, String url, String body, HttpClient2.ResponseCallback callback) {
        this.client = client;
        this.url = url;
        this.withToken = true;
        this.headers = null;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public final void onFailed(int code, String errorMsg) {
        Log.e("ContactHttpClient", "getToken failed, error:" + errorMsg);
        // The failure is reported as a 400 with a null response, so UserInfoCallback passes it on
        // through onFailed without parsing.
        callback.onResponse(null, 400, errorMsg);
    }

    @Override
    public final void onSuccess(Object t) {
        HttpClient2.getInstance().execute(url, client.buildHeaders(withToken, headers), body, callback);
    }
}
