/*
 * Called when the media loader reports a video ready. It sends the video as a message to the
 * activity's current account and session type, passing duration, width, height and display name
 * through unchanged.
 */
package com.ixvelor.sfim.session.activity;

import com.ixvelor.sfim.session.gallery.MediaLoader;

import java.io.File;

final class MediaFileSendListener implements MediaLoader.VideoReadyCallback {
    final AbsMessageActivity activity;

    MediaFileSendListener(AbsMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVideoReady(File videoFile, long videoDuration, int videoWidth, int videoHeight,
                                   String displayName) {
        activity.sendVideoMessage(activity.account, activity.getSessionType(), videoFile, videoDuration, videoWidth,
                videoHeight, displayName);
    }
}
