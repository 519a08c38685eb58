/*
 * Turns a picked image into a local file off the main thread and reports it through FileCallback.
 * MediaTask copies the image into image storage under a signed name when the original is wanted,
 * or compresses it otherwise, then post-processes the result. onPostExecute delivers the file on
 * the UI thread. postDelayedTask instead hands an intent to PickedMediaRunnable after a short
 * delay.
 */
package com.ixvelor.sfim.session.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.ixvelor.sfim.common.media.picker.model.PickedItem;
import com.ixvelor.sfim.common.util.file.FileUtils;
import com.ixvelor.sfim.common.util.file.FileUtils2;
import com.ixvelor.sfim.common.util.image.ImageCompressor;
import com.ixvelor.sfim.common.util.storage.FileStorage;
import com.ixvelor.sfim.common.util.storage.StorageType;
import com.ixvelor.sfim.common.util.string.StringSigner;

import java.io.File;
import java.util.List;

public final class MediaUtils {

    /**
     * Waits 50 ms before running the runnable on the handler's thread.
     */
    public static void postDelayedTask(Handler handler, Intent data, FileCallback callback) {
        handler.postDelayed(new PickedMediaRunnable(data, callback), 50L);
    }

    /**
     * 选中图片的异步拷贝/压缩任务
     */
    public static final class MediaTask extends AsyncTask {
    	private Context context;
        private PickedItem media;
        private boolean isOriginal;
        /**
         * May be null, in which case the result is produced but not delivered.
         */
        private FileCallback callback;
        public MediaTask(Context context, boolean isOriginal, PickedItem media, FileCallback callback) {
        	this.context = context;
            this.isOriginal = isOriginal;
            this.media = media;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Stays null when the path is empty or compression returns null, and onPostExecute
            // then skips the callback.
            File tempFile = null;
            String path = media.filePath;
            if (!TextUtils.isEmpty(path)) {
                if (isOriginal) {
                    // Names the copy by signing the source path and keeping the source extension,
                    // so a .jpg stays .jpg. The source file is left untouched and only the copy is
                    // processed.
                    String key = StringSigner.sign(path);
                    String ext = FileUtils2.getExtension(path);
                    String finalPath = FileStorage.getWritePath(key + "." + ext, StorageType.TYPE_IMAGE);
                    FileUtils.copyFile(path, finalPath);
                    File file = new File(finalPath);
                    ImageCompressor.processImage(file);
                    tempFile = new File(finalPath);
                } else {
                    File file = new File(path);
                    // The source extension is passed so the compressor can write a matching
                    // format. A null result leaves tempFile null.
                    File result = ImageCompressor.compress(file, FileUtils2.getExtension(path));
                    if (result != null) {
                        ImageCompressor.processImage(result);
                        tempFile = result;
                    }
                }
            }

            return tempFile;
        }

        @Override
        protected void onPostExecute(Object o) {
            File result = (File) o;
            super.onPostExecute(result);
            if (result != null && callback != null) {
                // Runs before the callback, so the file name is handled by the time the listener
                // sees the file.
                FileUtils2.handleFileName(FileUtils2.getFileName(result.getAbsolutePath()));
                if (callback != null) {
                    callback.onFileReady(result, isOriginal);
                }
            }
        }
    }

    public interface PathsCallback {
        void onPathsResult(List<String> paths);
    }

    public interface FileCallback {
        void onFileReady(File file, boolean isOriginal);
    }
}
