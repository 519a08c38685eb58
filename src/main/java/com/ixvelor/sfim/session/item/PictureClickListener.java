/*
 * Click handler on a received picture that opens WatchMessagePictureActivity for the row's
 * message.
 */
package com.ixvelor.sfim.session.item;

import android.view.View;

import com.ixvelor.sfim.common.media.watch.image.WatchMessagePictureActivity;

final class PictureClickListener
            implements android.view.View.OnClickListener {
    final PictureLeftItem owner;

    PictureClickListener(PictureLeftItem holder) {
        owner = holder;
    }

    @Override
    public final void onClick(View view) {
        // owner.item is read when tapped, so the message most recently bound to the row is shown.
        WatchMessagePictureActivity.start(owner.context, owner.item.message);
    }
}
