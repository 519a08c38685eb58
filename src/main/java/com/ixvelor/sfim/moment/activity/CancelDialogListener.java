/*
 * Dialog button listener that keeps its FriendMoment but takes no action when clicked.
 */
package com.ixvelor.sfim.moment.activity;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    final FriendMoment activity;

    CancelDialogListener(FriendMoment friendMoment) {
        this.activity = friendMoment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Does nothing
    }
}
