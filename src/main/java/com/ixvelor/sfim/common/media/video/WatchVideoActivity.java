/*
 * Opens a full-screen VideoView for a video message. start() copies the attachment's local path
 * and URL into extras. onCreate plays the local path when it is set and the URL otherwise, and
 * closes at once if neither is set.
 */
package com.ixvelor.sfim.common.media.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 播放视频消息：有本地文件时播本地文件，否则播上传后的URL
 */
public class WatchVideoActivity extends Activity {
    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_URL = "url";

    public static void start(Context context, IMMessage message) {
        // The cast requires the message to carry a VideoAttachment.
        VideoAttachment video = (VideoAttachment) message.getAttachment();
        Intent intent = new Intent(context, WatchVideoActivity.class);
        intent.putExtra(EXTRA_PATH, video.getPath());
        intent.putExtra(EXTRA_URL, video.getUrl());
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // Only emptiness is checked: a non-empty path is used even if no file exists there.
        String source = TextUtils.isEmpty(path) ? getIntent().getStringExtra(EXTRA_URL) : path;
        if (TextUtils.isEmpty(source)) {
            finish();
            return;
        }
        // The MediaController adds the standard play, pause and seek controls over the video.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(source);
        videoView.start();
    }
}
