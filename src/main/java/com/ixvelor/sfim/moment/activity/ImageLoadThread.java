/*
 * Background half of a DrawableLoader image load. It loads the drawable for url and caches it in
 * the owner's drawableCache behind a SoftReference. It then sends it to the handler, so the
 * callback runs on the handler's thread rather than this one.
 */
package com.ixvelor.sfim.moment.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * image load thread
 */
final class ImageLoadThread extends Thread {

    final MomentPic.DrawableLoader owner;
    final String url;
    final Handler handler;

    ImageLoadThread(MomentPic.DrawableLoader owner, String url, Handler handler) {
        super();
        this.owner = owner;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        Drawable drawable = MomentPic.DrawableLoader.loadDrawable(url);
        // The SoftReference lets the garbage collector reclaim the cached drawable under memory
        // pressure, so a later cache lookup may find the reference cleared.
        owner.drawableCache.put(url, new SoftReference<>(drawable));
        Message message = handler.obtainMessage(0, drawable);
        handler.sendMessage(message);
    }
}
