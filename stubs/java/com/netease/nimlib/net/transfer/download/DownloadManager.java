// Stand-in for the NIM SDK's DownloadManager: fetches from the stand-in's file store (or any URL) at once.
package com.netease.nimlib.net.transfer.download;

import com.netease.nimlib.FileStore;

import java.io.File;

public final class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * Runs wholly on the caller's thread before returning, so stop only counts if called first;
     * the SDK downloads in the background.
     */
    public void start(DownloadTask task) {
        task.listener.onStart();
        String query = task.url.contains("?") ? task.url.substring(0, task.url.indexOf('?')) : task.url;
        if (task.stopped) {
            task.listener.onCancel();
        } else if (FileStore.download(query, task.path)) {
            long length = new File(task.path).length();
            task.listener.onGetLength(length);
            task.listener.onProgress(length);
            task.listener.onOk();
        } else {
            task.listener.onFail();
        }
    }

    public void stop(DownloadTask task) {
        task.stopped = true;
    }
}
