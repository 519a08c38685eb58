// Stand-in for the NIM SDK's UploadManager: an upload task is queued and run at once, storing the file with HttpUploader.
package com.netease.nimlib.net.transfer.upload;

import com.netease.nimlib.invocation.Transaction;
import com.netease.nimlib.net.transfer.upload.http.HttpUploader;
import com.netease.nimlib.util.FileNameUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UploadManager {
    public static final class Holder {
        private static final UploadManager instance = new UploadManager();

        public static UploadManager getInstance() {
            return instance;
        }
    }

    public final class UploadTask implements Runnable {
        public HttpUploader uploader;
        private final String path;
        private final UploadListener<Transaction> listener;

        UploadTask(String path, UploadListener<Transaction> listener) {
            this.path = path;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (!pendingTasks.remove(this)) {
                return;
            }
            uploader = new HttpUploader();
            File file = new File(path);
            String url = uploader.call.execute(file, FileNameUtils.getExtension(file.getName()));
            if (url == null) {
                listener.onError();
            } else {
                listener.onProgress(file.length(), file.length());
                listener.onSuccess(url);
            }
        }
    }

    /** Tasks not started yet. */
    public final List<Runnable> pendingTasks = Collections.synchronizedList(new ArrayList<Runnable>());

    /**
     * Uploads on the caller's thread and calls the listener before returning, with a single
     * onProgress where done equals total; the SDK uploads in the background.
     */
    public UploadTask upload(String path, String md5, Transaction transaction, UploadListener<Transaction> listener) {
        UploadTask task = new UploadTask(path, listener);
        pendingTasks.add(task);
        task.run();
        return task;
    }
}
