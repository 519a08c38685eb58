/*
 * Callback for a prepared media file that sends the file as an image message to the activity's
 * current conversation; the isOriginal flag does not change anything.
 */
package com.ixvelor.sfim.session.activity;

import java.io.File;

import com.ixvelor.sfim.session.gallery.MediaUtils.FileCallback;

final class FileSendCallback implements FileCallback {
    final AbsMessageActivity activity;

    FileSendCallback(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileReady(File file, boolean isOriginal) {
        activity.sendImageMessage(activity.account, activity.getSessionType(), file);
    }
}
