/*
 * Receives the server's reply to a posted comment and decrypts it with CryptoUtil when a body is
 * present. Nothing on screen changes.
 */
package com.ixvelor.sfim.moment.activity;

import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;

/**
 * comment response
 */
final class CommentResponseCallback implements HttpClient2.ResponseCallback {

    final MomentActivity activity;

    CommentResponseCallback(MomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int code, String msg) {
        // A null response is ignored without any message to the user.
        if (response != null) {
            String content = CryptoUtil.decrypt(response);
            UserService.noop();
        }
    }

}
