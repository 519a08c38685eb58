/*
 * Confirms a picture delete by removing the grid position captured when the dialog was built, then
 * refreshing the adapter. That index must still be current when the button is pressed.
 */
package com.ixvelor.sfim.moment.activity;

import android.content.DialogInterface;

final class NewEventRemovePicListener
        implements DialogInterface.OnClickListener
{
    NewEventRemovePicListener(NewEventActivity activity, int position)
    {
        this.activity = activity;
        this.position = position;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        activity.picturePaths.remove(position);
        activity.pictureAdapter.notifyDataSetChanged();
    }

    final int position;

    final NewEventActivity activity;
}
