/*
 * Handles the reply to a comment delete. A non-null response is decrypted and parsed with
 * fastjson. msgCode 200 makes the activity reload its moments, and any other code shows the
 * server's msgString as a short toast.
 */
package com.ixvelor.sfim.moment.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;

/**
 * delete comment callback
 */
final class DeleteCommentResponseCallback implements HttpClient2.ResponseCallback {

    final DeleteCommentDialogListener listener;

    DeleteCommentResponseCallback(DeleteCommentDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String response, int responseCode, String msg) {
        if (response != null) {
            String content = CryptoUtil.decrypt(response);

            JSONObject jsonObject = JSON.parseObject(content);
            jsonObject.toString();
            UserService.noop();
            // getInteger yields an Integer, so unboxing into int throws if msgCode is missing from
            // the reply.
            int msgCode = jsonObject.getInteger("msgCode");
            switch (msgCode) {
                case 200:
                    listener.activity.refreshMoments();
                    break;
                default:
                    Toast.makeText(listener.activity, jsonObject.getString("msgString"), Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        } else {
            // A null response shows the generic service_err message instead of a server text.
            Toast.makeText(listener.activity, R.string.service_err, Toast.LENGTH_SHORT).show();
        }
    }
}
