/*
 * Starts publishing a new event from NewEventActivity, choosing the path by content. Gallery or
 * picture events with at least one picture show the progress dialog and upload the pictures, plus
 * the audio file if there is one. Other events upload the audio file if present, or else publish
 * non-empty text directly.
 */
package com.ixvelor.sfim.moment.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * Send button
 */
final class SendClickListener implements View.OnClickListener {

    final NewEventActivity activity;

    SendClickListener(NewEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.eventType == NewEventActivity.EventType.GALLERY || activity.eventType == NewEventActivity.EventType.PICTURE) {
            // Picture-type events with no pictures do nothing, even when text or audio exists.
            if (!(activity.picturePaths.size() == 0)) {
                activity.progressDialog.show();
                activity.new UploadImagesTask().execute(activity.picturePaths);
                if (activity.audioFile != null) {
                    activity.new UploadImageTask().execute(activity.audioFile);
                }
            }
        } else if (activity.audioFile != null) {
            activity.progressDialog.show();
            activity.new UploadImageTask().execute(activity.audioFile);
        } else if (!TextUtils.isEmpty(activity.messageEditText.getText().toString())) {
            activity.progressDialog.show();
            activity.publishEvent();
        }
    }

}
