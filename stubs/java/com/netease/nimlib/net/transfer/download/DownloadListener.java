// Stand-in for the NIM SDK's DownloadListener: the steps of one download.
package com.netease.nimlib.net.transfer.download;

public interface DownloadListener {
    void onGetLength(long length);

    void onProgress(long progress);

    void onStart();

    void onCancel();

    void onOk();

    void onFail();
}
