/*
 * Click handler that opens WatchMessagePictureActivity for the holder's current message, read from
 * owner.item at click time rather than captured.
 */
package com.ixvelor.sfim.session.item;

import android.view.View;

import com.ixvelor.sfim.common.media.watch.image.WatchMessagePictureActivity;

final class PictureClickListener2 implements View.OnClickListener {
    final RightPictureMessageHolder owner;

    PictureClickListener2(RightPictureMessageHolder holder) {
        owner = holder;
    }

    @Override
    public final void onClick(View view) {
        WatchMessagePictureActivity.start(owner.context, owner.item.message);
    }
}
