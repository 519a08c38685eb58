/*
 * Confirm-button handler for deleting a comment. It builds a JSON body from the current user
 * account, the moment uuid and the comment cmtUUID, encrypts it with CryptoUtil and posts it to
 * the deleteCommentAES service.
 */
package com.ixvelor.sfim.moment.activity;

import android.content.DialogInterface;

import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.common.http.HttpClient2;

final class DeleteCommentConfirmListener implements DialogInterface.OnClickListener {

    final FriendMoment activity;
    final String uuid;
    final String cmtUUID;

    DeleteCommentConfirmListener(FriendMoment activity, String uuid, String cmtUUID) {
        this.activity = activity;
        this.uuid = uuid;
        this.cmtUUID = cmtUUID;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String body = String.format("{\"userAccount\": \"%1$s\",\"uuid\":\"%2$s\",\"cmtUUID\":\"%3$s\"}",
            this.activity.userAccount, this.uuid, this.cmtUUID);
        // The reply goes to DeleteCommentResponseCallback2, which reaches the activity again
        // through this listener.
        HttpClient2.getInstance().post("http://203.0.113.10:9183/moments/services/EventServices/deleteCommentAES", null, CryptoUtil.encrypt(body), new DeleteCommentResponseCallback2(this));
    }
}
