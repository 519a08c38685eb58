package com.ixvelor.sfim.session.item;

import android.view.View;

import com.ixvelor.sfim.common.media.watch.image.WatchMessagePictureActivity;

final class PictureClickListener
            implements android.view.View.OnClickListener {
    final PictureLeftItem item;

    PictureClickListener(PictureLeftItem picturelefitem) {
        item = picturelefitem;
    }

    @Override
    public final void onClick(View view) {
        // Reads the message at click time, so a recycled row opens its current message.
        WatchMessagePictureActivity.start(item.context, item.item.message);
    }
}
