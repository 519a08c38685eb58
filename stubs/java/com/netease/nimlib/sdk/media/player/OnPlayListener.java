// Stand-in for the NIM SDK's OnPlayListener: the steps of playing a file, on the main thread.
package com.netease.nimlib.sdk.media.player;

public interface OnPlayListener {
    void onPrepared();

    void onCompletion();

    void onInterrupt();

    void onError(String error);

    void onPlaying(long curPosition);
}
