/*
 * Wraps a started DownloadTask as an abortable future; aborting asks the shared DownloadManager to
 * stop that task.
 */
package com.netease.nimlib.cloudfile;

import com.netease.nimlib.invocation.AbortableFutureBase;
import com.netease.nimlib.net.transfer.download.DownloadManager;
import com.netease.nimlib.net.transfer.download.DownloadTask;

final class DownloadFuture extends AbortableFutureBase<DownloadTask> {
    final CloudFileServiceImpl service;

    DownloadFuture(CloudFileServiceImpl service, DownloadTask task) {
        super(task);
        this.service = service;
    }

    @Override
    public final boolean abort() {
        DownloadManager.getInstance().stop(target);
        return false;
    }
}
