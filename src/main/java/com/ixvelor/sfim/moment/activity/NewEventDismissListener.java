/*
 * Dialog button handler that closes the dialog alone, leaving NewEventActivity and its pictures
 * and text as they were.
 */
package com.ixvelor.sfim.moment.activity;

import android.content.DialogInterface;

final class NewEventDismissListener
        implements DialogInterface.OnClickListener
{
    NewEventDismissListener(NewEventActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    final NewEventActivity activity;
}
