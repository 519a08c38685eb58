// Stand-in for the NIM SDK's HttpUploader: no HTTP here; its call copies the file into the stand-in's file store.
package com.netease.nimlib.net.transfer.upload.http;

import com.netease.nimlib.FileStore;

import java.io.File;

public final class HttpUploader {
    public static final String TAG = "HttpUploader";

    public static final class Call {
        private volatile boolean canceled;

        public void cancel() {
            canceled = true;
        }

        /** The URL of the stored copy, or null if canceled or unreadable. */
        public String execute(File file, String extension) {
            return canceled ? null : FileStore.upload(file, extension);
        }
    }

    public final Call call = new Call();
}
