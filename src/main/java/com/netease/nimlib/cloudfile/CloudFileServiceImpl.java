/*
 * Starts cloud file downloads and uploads and hands back abortable futures. Each call builds a
 * FileTransferInfo, takes the caller's Transaction, and gives both to a callback object
 * (DownloadCallback or UploadCallback). That callback later publishes status through
 * TransferNotifier and answers the transaction through Dispatcher. Downloads run as a DownloadTask
 * on the shared DownloadManager, and uploads are queued on the UploadManager singleton. The
 * returned futures let the caller stop the work.
 */
package com.netease.nimlib.cloudfile;

import android.text.TextUtils;

import com.netease.nimlib.config.ServerConfig;
import com.netease.nimlib.invocation.AbstractService;
import com.netease.nimlib.invocation.Dispatcher;
import com.netease.nimlib.invocation.Transaction;
import com.netease.nimlib.net.transfer.download.DownloadListener;
import com.netease.nimlib.net.transfer.download.DownloadManager;
import com.netease.nimlib.net.transfer.download.DownloadTask;
import com.netease.nimlib.net.transfer.upload.UploadManager;
import com.netease.nimlib.net.transfer.url.ThumbMode;
import com.netease.nimlib.net.transfer.url.UrlUtils;
import com.netease.nimlib.notification.transfer.TransferNotifier;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.file.CloudFileService;
import com.netease.nimlib.sdk.file.FileTransferInfo;
import com.netease.nimlib.sdk.file.FileTransferStatusEnum;
import com.netease.nimlib.sdk.file.ThumbParam;
import com.netease.nimlib.util.FileNameUtils;

import java.io.File;

public class CloudFileServiceImpl extends AbstractService implements CloudFileService {
    @Override
    public AbortableFuture download(String url, ThumbParam thumbParam, String path) {
        FileTransferInfo fileTransferInfo = new FileTransferInfo();
        fileTransferInfo.setUrl(url);
        fileTransferInfo.setPath(path);
        fileTransferInfo.setUpload(false);
        Transaction request = getTransaction();
        String finalUrl = UrlUtils.resolve(fileTransferInfo.getUrl(), ServerConfig.get());
        String store = fileTransferInfo.getPath();
        DownloadTask task = null;
        if (!TextUtils.isEmpty(finalUrl) && !TextUtils.isEmpty(store)) {
            if (new File(store).exists()) {
                // already on disk: answer at once, no download is started
                request.setResult(null);
                Dispatcher.reply(request);

            } else {
                // With a thumb parameter, the thumb kind is mapped to a ThumbMode: Internal and
                // External map one to one, and any other value maps to Crop. The query from
                // UrlUtils.thumbQuery is appended after a literal question mark, and the info's
                // url is replaced so later notices carry the thumb url.
                if (thumbParam != null) {
                    ThumbMode thumbType;
                    switch (thumbParam.thumb) {
                        case Internal:
                            thumbType = ThumbMode.Internal;
                            break;
                        case External:
                            thumbType = ThumbMode.External;
                            break;
                        default:
                            thumbType = ThumbMode.Crop;
                            break;
                    }
                    finalUrl += ("?" + UrlUtils.thumbQuery(thumbType, thumbParam.width, thumbParam.height));
                    fileTransferInfo.setUrl(finalUrl);
                }
                // The callback gets the final url, which is the same string the task downloads and
                // the key its progress notices use.
                DownloadListener callback = new DownloadCallback(this, fileTransferInfo, request, finalUrl);
                task = new DownloadTask(finalUrl, store, callback);
                DownloadManager.getInstance().start(task);
            }

        }
        return task == null ? null : new DownloadFuture(this, task);
    }

    @Override
    public AbortableFuture upload(File file, String extension) {
        FileTransferInfo fileTransferInfo = new FileTransferInfo();
        fileTransferInfo.setPath(file.getPath());
        fileTransferInfo.setSize(file.length());
        fileTransferInfo.setUpload(true);
        // An empty or null extension is replaced by the one taken from the file name.
        if (TextUtils.isEmpty(extension)) {
            extension = FileNameUtils.getExtension(file.getName());
            fileTransferInfo.setExtension(extension);
        } else {
            fileTransferInfo.setExtension(extension);
        }
        Transaction request = getTransaction();
        fileTransferInfo.setStatus(FileTransferStatusEnum.transferring);
        TransferNotifier.notifyStatus(fileTransferInfo);
        String path = fileTransferInfo.getPath();
        UploadManager.UploadTask task =
                UploadManager.Holder.getInstance().upload(path, fileTransferInfo.getMd5(), request, new UploadCallback(this, fileTransferInfo, request));
        // The same task is both the future's target and the object that abort looks for in the
        // pending queue.
        return new UploadFuture(this, task, task);
    }

}
