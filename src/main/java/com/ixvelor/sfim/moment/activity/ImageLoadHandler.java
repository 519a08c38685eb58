/*
 * Main-thread half of a DrawableLoader image load. It receives the message ImageLoadThread sends
 * and passes the Drawable in message.obj to the waiting DrawableCallback.
 */
package com.ixvelor.sfim.moment.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * image load handler
 */
final class ImageLoadHandler extends Handler {

    final MomentPic.DrawableLoader owner;
    final MomentPic.DrawableLoader.DrawableCallback callback;
    final String url;

    ImageLoadHandler(MomentPic.DrawableLoader owner, MomentPic.DrawableLoader.DrawableCallback callback, String url) {
        // The no-argument Handler constructor binds to the looper of the creating thread, so this
        // must be built on the thread where the callback should run.
        super();
        this.owner = owner;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void handleMessage(Message message) {
        callback.onDrawableLoaded((Drawable) message.obj);
    }
}
