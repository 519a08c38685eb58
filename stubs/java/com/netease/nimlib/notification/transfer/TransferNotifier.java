// Stand-in for the NIM SDK's TransferNotifier: file transfer status and progress to the file observers.
package com.netease.nimlib.notification.transfer;

import com.netease.nimlib.invocation.Dispatcher;
import com.netease.nimlib.sdk.file.FileTransferInfo;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;

public final class TransferNotifier {
    public static void notifyStatus(FileTransferInfo info) {
        Dispatcher.notifyObserver("CloudFileServiceObserver/observeTransferStatus", info);
    }

    public static void notifyProgress(String key, long done, long total) {
        Dispatcher.notifyObserver("CloudFileServiceObserver/observeTransferProgress", new AttachmentProgress(key, done, total));
    }
}
