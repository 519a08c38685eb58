/*
 * Dialog button handler that deletes one comment. It builds a JSON body from the activity's
 * userAccount, the moment's uuid and the comment's uuid, encrypts it with CryptoUtil and posts it
 * through HttpClient2. The reply goes to DeleteCommentResponseCallback, which reaches the activity
 * back through this listener.
 */
package com.ixvelor.sfim.moment.activity;

import android.content.DialogInterface;

import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.account.CryptoUtil;

/**
 * delete comment
 */
final class DeleteCommentDialogListener implements DialogInterface.OnClickListener {

    final MomentActivity activity;

    final String uuid;
    final String commentUuid;

    DeleteCommentDialogListener(MomentActivity activity, String uuid, String commentUuid) {
        this.activity = activity;
        this.uuid = uuid;
        this.commentUuid = commentUuid;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // post
        String param = String.format("{\"userAccount\": \"%1$s\",\"uuid\":\"%2$s\",\"cmtUUID\":\"%3$s\"}",
                activity.userAccount, uuid, commentUuid);
        HttpClient2.getInstance().post("http://203.0.113.10:9183/moments/services/EventServices/deleteCommentAES",
                null, CryptoUtil.encrypt(param), new DeleteCommentResponseCallback(this));
    }

}
