/*
 * Handles the server reply to a moment deletion. A non-null reply is decrypted and parsed, and
 * msgCode 200 removes the row locally. Other codes toast the server's msgString, and a null reply
 * toasts the generic service error.
 */
package com.ixvelor.sfim.moment.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.common.http.HttpClient2;

final class DeleteEventResponseCallback2 implements HttpClient2.ResponseCallback {

    final DeleteEventConfirmListener listener;

    DeleteEventResponseCallback2(DeleteEventConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(String result, int statusCode, String errorMessage) {
        if (result != null) {
            String decrypted = CryptoUtil.decrypt(result);
            JSONObject object = JSON.parseObject(decrypted);
            switch (object.getInteger("msgCode")) {
                case 200: {
                    //delete success
                    this.listener.activity.adapter.removeItem(this.listener.position);
                    this.listener.activity.adapter.notifyDataSetChanged();
                    break;
                }
                default:
                    // The toast text comes straight from the reply's msgString.
                    Toast.makeText(this.listener.activity,
                            object.getString("msgString"),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            // A null result means there is no reply body, and it gets the generic error string.
            Toast.makeText(this.listener.activity, R.string.service_err, Toast.LENGTH_SHORT).show();
        }
    }
}
