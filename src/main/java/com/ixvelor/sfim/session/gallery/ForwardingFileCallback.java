/*
 * Wraps a FileCallback and passes each onFileReady call through to it, doing nothing when the
 * wrapped callback is null.
 */
package com.ixvelor.sfim.session.gallery;

import java.io.File;

public final class ForwardingFileCallback implements MediaUtils.FileCallback {
    final MediaUtils.FileCallback callback;

    public ForwardingFileCallback(MediaUtils.FileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFileReady(File file, boolean isOriginal) {
        if (ForwardingFileCallback.this.callback != null) {
            ForwardingFileCallback.this.callback.onFileReady(file, isOriginal);
        }
    }
}
