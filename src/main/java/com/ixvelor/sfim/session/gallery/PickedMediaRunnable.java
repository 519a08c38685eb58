/*
 * Reads the "ImageFilePath" extra from the result Intent and, only when that file exists, passes
 * it to the callback with false as the second argument.
 */
package com.ixvelor.sfim.session.gallery;

import android.content.Intent;

import java.io.File;

/**
 * Hands the picture confirmed on the camera preview screen to the callback.
 */
final class PickedMediaRunnable implements Runnable {
    final Intent data;
    final MediaUtils.FileCallback callback;

    PickedMediaRunnable(Intent data, MediaUtils.FileCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        String path = data.getStringExtra("ImageFilePath");
        // A missing extra or a missing file ends silently, and the callback is never called.
        if (path != null && new File(path).exists()) {
            callback.onFileReady(new File(path), false);
        }
    }
}
