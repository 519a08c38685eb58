/*
 * Receives one file from MediaUtils, appends its absolute path to the activity's picture list and
 * refreshes the picture adapter. The isCrop flag does not change this.
 */
package com.ixvelor.sfim.moment.activity;

import java.io.File;

import com.ixvelor.sfim.session.gallery.MediaUtils;

final class NewEventFileListener
        implements MediaUtils.FileCallback
{
    NewEventFileListener(NewEventActivity activity)
    {
        this.activity = activity;
    }

    public final void onFileReady(File file, boolean isCrop)
    {
        this.activity.picturePaths.add(file.getAbsolutePath());
        this.activity.pictureAdapter.notifyDataSetChanged();
    }

    final NewEventActivity activity;
}
