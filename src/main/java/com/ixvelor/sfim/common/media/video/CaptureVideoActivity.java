/*
 * Hands video recording to the system camera app, writing to a path the caller chose. The caller
 * starts it with start() and request code 4097. On return, the output file is checked, its
 * duration is read with MediaMetadataRetriever, and RESULT_OK carries that duration in
 * milliseconds. If there is no camera app, the camera is cancelled, or no file was written, the
 * result is RESULT_CANCELED.
 */
package com.ixvelor.sfim.common.media.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍摄视频：交给系统相机录到指定路径，完成后以请求码4097返回RESULT_OK，extra "duration"为时长（毫秒）。
 * 没有可用的相机应用时直接以RESULT_CANCELED返回。
 */
public class CaptureVideoActivity extends Activity {
    public static final int REQUEST_CODE = 4097;
    private static final String EXTRA_OUTPUT_PATH = "output_path";
    private static final int REQUEST_SYSTEM_CAPTURE = 1;

    public static void start(Activity activity, String outputPath) {
        Intent intent = new Intent(activity, CaptureVideoActivity.class);
        intent.putExtra(EXTRA_OUTPUT_PATH, outputPath);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the camera intent was already sent, so launching it
        // again would open a second camera; the pending result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        File output = new File(getIntent().getStringExtra(EXTRA_OUTPUT_PATH));
        // The parent folders are created first so the camera app has a place to write the file.
        if (output.getParentFile() != null) {
            output.getParentFile().mkdirs();
        }
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        // If no app can handle video capture, the activity returns RESULT_CANCELED at once, before
        // any start is attempted.
        if (capture.resolveActivity(getPackageManager()) == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(capture, REQUEST_SYSTEM_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = getIntent().getStringExtra(EXTRA_OUTPUT_PATH);
        // RESULT_OK alone is not enough; the output file must also exist at the expected path.
        if (resultCode != RESULT_OK || !new File(path).exists()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra("duration", durationOf(path));
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /**
     * Returns 1000 when the duration key is missing or when reading or parsing it throws, since
     * NumberFormatException is a RuntimeException.
     */
    private static long durationOf(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 1000 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 1000;
        } finally {
            // The retriever is released on every path, including the early returns above.
            try {
                retriever.release();
            } catch (Exception e) {
                // 释放失败不影响已取得的时长
            }
        }
    }
}
