/*
 * Dialog button handler that deletes a whole moment. It posts the encrypted userAccount and moment
 * uuid through HttpClient2 and hands the reply to DeleteEventResponseCallback.
 */
package com.ixvelor.sfim.moment.activity;

import android.content.DialogInterface;

import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.account.CryptoUtil;

final class DeleteEventDialogListener implements DialogInterface.OnClickListener {

    final MomentActivity activity;
    final String uuid;
    /**
     * Adapter index of the moment, read by the callback to remove that row once the server answers
     * 200.
     */
    final int position;

    DeleteEventDialogListener(MomentActivity activity, String uuid, int position) {
        this.activity = activity;
        this.uuid = uuid;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // post
        String params = String.format("{\"userAccount\": \"%1$s\",\"uuid\":\"%2$s\"}",
                activity.userAccount, uuid);
        HttpClient2.getInstance().post("http://203.0.113.10:9183/moments/services/EventServices/deleteEventAES",
                null, CryptoUtil.encrypt(params), new DeleteEventResponseCallback(this));
    }
}
