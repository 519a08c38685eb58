/*
 * Shows an image message full screen in a zoomable view. start() copies the attachment's original
 * path, thumbnail path and URL into extras. onCreate decodes the original when its path is set and
 * stops there. Otherwise it shows the thumbnail as a placeholder and, if the loader is
 * initialised, replaces it with the bitmap loaded from the URL.
 */
package com.ixvelor.sfim.common.media.watch.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixvelor.sfim.common.ui.imageview.BaseZoomableImageView;
import com.ixvelor.sfim.common.util.image.BitmapDecoder;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * 全屏查看图片消息（可缩放）：有原图文件时显示原图，否则先显示缩略图并加载上传后的URL
 */
public class WatchMessagePictureActivity extends Activity {
    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_THUMB_PATH = "thumb_path";
    private static final String EXTRA_URL = "url";
    /**
     * Both decodes are bounded by this size on each side, which keeps the bitmap size limited for
     * very large photos.
     */
    private static final int MAX_SIDE = 2048;

    private BaseZoomableImageView imageView;

    public static void start(Context context, IMMessage message) {
        // The cast requires the message to carry an ImageAttachment.
        ImageAttachment image = (ImageAttachment) message.getAttachment();
        Intent intent = new Intent(context, WatchMessagePictureActivity.class);
        intent.putExtra(EXTRA_PATH, image.getPath());
        intent.putExtra(EXTRA_THUMB_PATH, image.getThumbPath());
        intent.putExtra(EXTRA_URL, image.getUrl());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new BaseZoomableImageView(this);
        setContentView(imageView);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // A non-empty original path wins and the URL is never loaded, even if the decode returns
        // null.
        if (!TextUtils.isEmpty(path)) {
            show(BitmapDecoder.decodeSampled(path, MAX_SIDE, MAX_SIDE));
            return;
        }
        String thumbPath = getIntent().getStringExtra(EXTRA_THUMB_PATH);
        if (!TextUtils.isEmpty(thumbPath)) {
            // The thumbnail is only a placeholder; a later successful URL load replaces it.
            show(BitmapDecoder.decodeSampled(thumbPath, MAX_SIDE, MAX_SIDE));
        }
        String url = getIntent().getStringExtra(EXTRA_URL);
        // The load is skipped when the loader has not been initialised elsewhere, so only the
        // thumbnail, if any, stays on screen.
        if (!TextUtils.isEmpty(url) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    show(bitmap);
                }
            });
        }
    }

    private void show(Bitmap bitmap) {
        // The check ignores failed decodes and any callback that arrives after the activity has
        // begun finishing.
        if (bitmap != null && !isFinishing()) {
            imageView.setBitmap(bitmap);
        }
    }
}
