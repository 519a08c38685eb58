/*
 * Handles the choice in the pick-source dialog. Item 0 opens the picker with second argument 2 and
 * item 1 with second argument 1. Both are limited to the free slots, maxPictures minus the current
 * picture count, and other indexes do nothing.
 */
package com.ixvelor.sfim.moment.activity;

import android.content.DialogInterface;

final class NewEventPickDialogListener
        implements DialogInterface.OnClickListener
{
    NewEventPickDialogListener(NewEventActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case 1:
                activity.openPicker(activity.maxPictures - activity.picturePaths.size(), 1);
                break;
            case 0:
                activity.openPicker(activity.maxPictures - activity.picturePaths.size(), 2);
                break;
            default:
                break;
        }
    }

    final NewEventActivity activity;
}
