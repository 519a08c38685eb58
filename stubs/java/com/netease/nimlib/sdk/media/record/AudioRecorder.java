// Plain device stand-in for the NIM SDK's AudioRecorder: no microphone here. A recording is a file of silence at
// 16 kbit/s (2 bytes per ms) as long as the time between start and completion (SystemClock.elapsedRealtime).
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.SystemClock;

import com.netease.nimlib.invocation.Dispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder {
    public static final int BYTES_PER_MS = 2;

    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private File file;
    private long startTime;
    private boolean recording;
    private int session;

    /** maxDuration in seconds. */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public boolean startRecord() {
        if (recording) {
            return false;
        }
        File dir = new File(context.getCacheDir(), "audio");
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + recordType.getFileSuffix());
        startTime = SystemClock.elapsedRealtime();
        recording = true;
        final File started = file;
        final int current = ++session;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onRecordReady();
                callback.onRecordStart(started, recordType);
            }
        });
        Dispatcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recording && session == current) {
                    recording = false;
                    callback.onRecordReachedMaxTime(maxDuration);
                }
            }
        }, maxDuration * 1000L);
        return true;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Stops recording: with cancel the file is dropped, else it is written and reported. */
    public void completeRecord(boolean cancel) {
        if (!recording) {
            return;
        }
        recording = false;
        if (cancel) {
            file.delete();
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onRecordCancel();
                }
            });
        } else {
            finish(SystemClock.elapsedRealtime() - startTime);
        }
    }

    /** Ends a recording stopped at its maximum time: success keeps duration seconds of it. */
    public void handleEndRecord(boolean success, int duration) {
        if (success && file != null) {
            finish(duration * 1000L);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onRecordFail();
                }
            });
        }
    }

    private void finish(final long length) {
        final File done = file;
        final boolean written = write(done, length);
        post(new Runnable() {
            @Override
            public void run() {
                if (written) {
                    callback.onRecordSuccess(done, length, recordType);
                } else {
                    callback.onRecordFail();
                }
            }
        });
    }

    private static boolean write(File file, long length) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // A length of 1500 ms gives 3000 zero bytes here. The SDK's recorder instead
                // encodes microphone input as AAC, whereas these bytes are not a valid AAC stream
                // despite the .aac suffix.
                out.write(new byte[(int) (length * BYTES_PER_MS)]);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void post(Runnable runnable) {
        Dispatcher.post(runnable);
    }
}
