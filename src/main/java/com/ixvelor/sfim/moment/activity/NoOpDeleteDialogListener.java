/*
 * Dialog click handler that performs no action, whatever button is pressed; only the dialog's own
 * behavior takes place.
 */
package com.ixvelor.sfim.moment.activity;

import android.content.DialogInterface;

/**
 * noop
 */
final class NoOpDeleteDialogListener implements DialogInterface.OnClickListener {

    final MomentActivity activity;

    NoOpDeleteDialogListener(MomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
