/*
 * Appends every path the picker returns, in order, to the activity's picture list and refreshes
 * the picture adapter.
 */
package com.ixvelor.sfim.moment.activity;

import java.util.List;

import com.ixvelor.sfim.session.gallery.MediaUtils;

final class NewEventPathsListener
        implements MediaUtils.PathsCallback
{
    NewEventPathsListener(NewEventActivity activity)
    {
        this.activity = activity;
    }

    public final void onPathsResult(List<String> paths)
    {
        this.activity.picturePaths.addAll(paths);
        this.activity.pictureAdapter.notifyDataSetChanged();
    }

    final NewEventActivity activity;
}
