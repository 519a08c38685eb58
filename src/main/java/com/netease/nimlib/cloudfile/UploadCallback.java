/*
 * Turns one upload's UploadManager events into TransferNotifier notices and the reply of the
 * caller's transaction, with the uploaded url as the result on success.
 */
package com.netease.nimlib.cloudfile;

import com.netease.nimlib.invocation.Dispatcher;
import com.netease.nimlib.invocation.Transaction;
import com.netease.nimlib.net.transfer.upload.UploadListener;
import com.netease.nimlib.notification.transfer.TransferNotifier;
import com.netease.nimlib.sdk.file.FileTransferInfo;
import com.netease.nimlib.sdk.file.FileTransferStatusEnum;

final class UploadCallback implements UploadListener<Transaction> {
    final CloudFileServiceImpl service;
    final FileTransferInfo info;
    final Transaction request;


    UploadCallback(CloudFileServiceImpl service, FileTransferInfo info, Transaction request) {
        this.service = service;
        this.info = info;
        this.request = request;
    }

    @Override
    public final void onSuccess(String url) {
        info.setStatus(FileTransferStatusEnum.transferred);
        TransferNotifier.notifyStatus(info);
        request.setResult(url);
        Dispatcher.reply(request);
    }

    @Override
    public final void onProgress(long workloadCompleted, long workloadTotal) {
        // Progress is keyed by the local file path, whereas downloads key it by url.
        TransferNotifier.notifyProgress(info.getPath(), workloadCompleted, workloadTotal);
    }

    @Override
    public final void onFailure(int code) {
        onFail(code);
    }

    /**
     * An error without a code is answered with 400, the same code a failed download uses.
     */
    @Override
    public final void onError() {
        onFail(400);
    }

    /**
     * Shared by both failure paths: the fail status goes out first, and then the transaction is
     * answered with the given code.
     */
    private void onFail(int code) {
        info.setStatus(FileTransferStatusEnum.fail);
        TransferNotifier.notifyStatus(info);
        request.setResultCode(code);
        Dispatcher.reply(request);
    }
}
