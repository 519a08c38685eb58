/*
 * Confirm-button handler for deleting a whole moment. It encrypts a JSON body holding the user
 * account and the moment uuid and posts it to deleteEventAES. It also keeps the row position for
 * the reply callback.
 */
package com.ixvelor.sfim.moment.activity;

import android.content.DialogInterface;

import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.common.http.HttpClient2;

final class DeleteEventConfirmListener implements DialogInterface.OnClickListener {

    final FriendMoment activity;
    final String uuid;
    /**
     * Adapter index of the moment, used after success to remove that row locally.
     */
    final int position;

    DeleteEventConfirmListener(FriendMoment activity, String uuid, int position) {
        this.activity = activity;
        this.uuid = uuid;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String body = String.format("{\"userAccount\": \"%1$s\",\"uuid\":\"%2$s\"}",
            this.activity.userAccount, this.uuid);
        // DeleteEventResponseCallback2 reads the activity and the position back from this
        // listener.
        HttpClient2.getInstance().post("http://203.0.113.10:9183/moments/services/EventServices/deleteEventAES", null, CryptoUtil.encrypt(body), new DeleteEventResponseCallback2(this));
    }
}
