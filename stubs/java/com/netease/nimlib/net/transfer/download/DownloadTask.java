// Stand-in for the NIM SDK's DownloadTask: a URL to fetch into a local path.
package com.netease.nimlib.net.transfer.download;

public final class DownloadTask {
    final String url;
    final String path;
    final DownloadListener listener;
    boolean stopped;

    public DownloadTask(String url, String path, DownloadListener listener) {
        this.url = url;
        this.path = path;
        this.listener = listener;
    }
}
