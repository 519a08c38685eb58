// Plain device stand-in for the NIM SDK's AudioPlayer: no audio output here. "Playing" a file lasts its length at
// 16 kbit/s (the rate of the stand-in recorder), with progress every 500 ms and completion on the main looper's clock.
package com.netease.nimlib.sdk.media.player;

import android.content.Context;
import android.os.SystemClock;

import com.netease.nimlib.invocation.Dispatcher;
import com.netease.nimlib.sdk.media.record.AudioRecorder;

import java.io.File;

public class AudioPlayer {
    private static final long TICK = 500;

    private String path;
    private OnPlayListener listener;
    private boolean playing;
    private int session;
    private long startTime;
    private long duration;

    public AudioPlayer(Context context) {
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * audioStreamType is ignored in this stub, while the SDK's player plays on the Android audio
     * stream it names, such as AudioManager.STREAM_MUSIC or STREAM_VOICE_CALL.
     */
    public void start(int audioStreamType) {
        stop();
        final int current = ++session;
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            post(current, new Runnable() {
                @Override
                public void run() {
                    listener.onError("no file to play: " + path);
                }
            });
            return;
        }
        playing = true;
        startTime = SystemClock.elapsedRealtime();
        duration = Math.max(1, file.length() / AudioRecorder.BYTES_PER_MS);
        post(current, new Runnable() {
            @Override
            public void run() {
                listener.onPrepared();
                tick(current);
            }
        });
    }

    private void tick(final int current) {
        long position = SystemClock.elapsedRealtime() - startTime;
        if (position >= duration) {
            playing = false;
            listener.onCompletion();
            return;
        }
        listener.onPlaying(position);
        Dispatcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (session == current && playing) {
                    tick(current);
                }
            }
        }, Math.min(TICK, duration - position));
    }

    /** Stops playing; a playing file reports onInterrupt. */
    public void stop() {
        session++;
        if (playing) {
            playing = false;
            final OnPlayListener stopped = listener;
            Dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    if (stopped != null) {
                        stopped.onInterrupt();
                    }
                }
            });
        }
    }

    private void post(final int current, final Runnable runnable) {
        Dispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (session == current && listener != null) {
                    runnable.run();
                }
            }
        });
    }
}
