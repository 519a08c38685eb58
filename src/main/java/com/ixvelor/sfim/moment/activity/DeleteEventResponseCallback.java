/*
 * Applies the reply to a moment delete. On msgCode 200 it removes the row at the listener's stored
 * position from the activity's adapter and redraws the list. Other codes toast the server's
 * msgString, and a null response toasts service_err.
 */
package com.ixvelor.sfim.moment.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.account.CryptoUtil;

/**
 * delete event callback
 */
final class DeleteEventResponseCallback implements HttpClient2.ResponseCallback {

    final DeleteEventDialogListener listener;

    DeleteEventResponseCallback(DeleteEventDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String response, int responseCode, String msg) {
        if (response != null) {
            String content = CryptoUtil.decrypt(response);

            JSONObject jsonObject = JSON.parseObject(content);
            // As with the comment delete, a reply without msgCode fails when unboxing getInteger's
            // result.
            int msgCode = jsonObject.getInteger("msgCode");
            switch (msgCode) {
                case 200:
                    listener.activity.adapter.removeItem(listener.position);
                    // Tells the list to redraw from the adapter's updated data.
                    listener.activity.adapter.notifyDataSetChanged();
                    break;
                default:
                    Toast.makeText(listener.activity, jsonObject.getString("msgString"), Toast.LENGTH_SHORT).show();
                    break;
            }

        } else {
            Toast.makeText(listener.activity, R.string.service_err, Toast.LENGTH_SHORT).show();
        }
    }
}
