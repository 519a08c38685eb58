/*
 * Dialog button handler that finishes NewEventActivity, closing the new-event screen whichever
 * button index was pressed.
 */
package com.ixvelor.sfim.moment.activity;

import android.content.DialogInterface;

final class NewEventCancelListener
        implements DialogInterface.OnClickListener
{
    NewEventCancelListener(NewEventActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }

    final NewEventActivity activity;
}
