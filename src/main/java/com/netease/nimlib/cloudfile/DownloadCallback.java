/*
 * Relays DownloadManager events for one download into TransferNotifier status and progress
 * notices. On success or failure it also answers the caller's transaction.
 */
package com.netease.nimlib.cloudfile;

import com.netease.nimlib.invocation.Dispatcher;
import com.netease.nimlib.invocation.Transaction;
import com.netease.nimlib.net.transfer.download.DownloadListener;
import com.netease.nimlib.notification.transfer.TransferNotifier;
import com.netease.nimlib.sdk.file.FileTransferInfo;
import com.netease.nimlib.sdk.file.FileTransferStatusEnum;

/**
 * onOk answers the transaction with success, onFail with code 400 (as an upload's error without a code). onCancel just
 * publishes a fail status.
 */
final class DownloadCallback implements DownloadListener {
    final CloudFileServiceImpl service;
    final FileTransferInfo info;
    final Transaction request;
    final String url;

    /**
     * Length reported by onGetLength. It stays 0 until that call, so any earlier progress notice
     * carries a total of 0.
     */
    private long totalBytes;

    DownloadCallback(CloudFileServiceImpl service, FileTransferInfo info, Transaction request, String url) {
        this.service = service;
        this.info = info;
        this.request = request;
        this.url = url;
    }

    @Override
    public final void onGetLength(long totalBytes) {
        this.totalBytes = totalBytes;
    }


    /**
     * Progress is keyed by the download url, which includes any thumb query.
     */
    @Override
    public final void onProgress(long progress) {
        TransferNotifier.notifyProgress(url, progress, totalBytes);
    }

    @Override
    public final void onStart() {
        info.setStatus(FileTransferStatusEnum.transferring);
        TransferNotifier.notifyStatus(info);
    }

    @Override
    public final void onCancel() {
        info.setStatus(FileTransferStatusEnum.fail);
        TransferNotifier.notifyStatus(info);
    }

    @Override
    public final void onOk() {
        // The status is published before the reply is sent.
        info.setStatus(FileTransferStatusEnum.transferred);
        TransferNotifier.notifyStatus(info);
        request.setResult(null);
        Dispatcher.reply(request);
    }

    @Override
    public final void onFail() {
        info.setStatus(FileTransferStatusEnum.fail);
        TransferNotifier.notifyStatus(info);
        request.setResultCode(400);
        Dispatcher.reply(request);
    }

}
