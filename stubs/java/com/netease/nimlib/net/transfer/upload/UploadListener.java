// Stand-in for the NIM SDK's UploadListener: the outcome of one upload for the caller's request T.
package com.netease.nimlib.net.transfer.upload;

public interface UploadListener<T> {
    void onSuccess(String url);

    void onProgress(long done, long total);

    void onFailure(int code);

    void onError();
}
