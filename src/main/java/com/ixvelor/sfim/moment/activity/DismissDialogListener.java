/*
 * Dialog button listener bound to a FriendMoment; its onClick takes no action.
 */
package com.ixvelor.sfim.moment.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final FriendMoment activity;

    DismissDialogListener(FriendMoment friendMoment) {
        this.activity = friendMoment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Does nothing
    }
}
