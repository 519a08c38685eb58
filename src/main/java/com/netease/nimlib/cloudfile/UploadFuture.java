/*
 * Cancels an upload on the caller's behalf. abort first tries to take the task out of the
 * UploadManager's pending queue. Only when the task is no longer there does it cancel the HTTP
 * call of a task whose uploader is set.
 */
package com.netease.nimlib.cloudfile;

import com.netease.nimlib.invocation.AbortableFutureBase;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.net.transfer.upload.UploadManager;
import com.netease.nimlib.net.transfer.upload.http.HttpUploader;

final class UploadFuture extends AbortableFutureBase<Runnable> {
    final Runnable task;
    final CloudFileServiceImpl service;

    UploadFuture(CloudFileServiceImpl service, Runnable future, Runnable task) {
        super(future);
        this.service = service;
        this.task = task;
    }

    @Override
    public final boolean abort() {
        UploadManager manager = UploadManager.Holder.getInstance();
        Runnable pending = task;
        // a task still waiting in the queue is only taken out of it
        synchronized (manager.pendingTasks) {
            if (manager.pendingTasks.contains(pending)) {
                manager.pendingTasks.remove(pending);
                return false;
            }
        }
        // A task whose uploader is not yet set gets no cancel here.
        if (pending instanceof UploadManager.UploadTask) {
            UploadManager.UploadTask uploadTask = (UploadManager.UploadTask) pending;
            if (uploadTask.uploader != null) {
                HttpUploader uploader = uploadTask.uploader;
                Logger.d(HttpUploader.TAG, "uploading is canceling");
                uploader.call.cancel();
            }
        }
        return false;
    }
}
