/*
 * Click handler that opens WatchVideoActivity for the holder's current message, read from
 * owner.item at click time.
 */
package com.ixvelor.sfim.session.item;

import android.view.View;

import com.ixvelor.sfim.common.media.video.WatchVideoActivity;

final class RightVideoClickListener implements View.OnClickListener {
    final VideoMessageRightHolder owner;

    RightVideoClickListener(VideoMessageRightHolder holder) {
        owner = holder;
    }

    @Override
    public final void onClick(View view) {
        WatchVideoActivity.start(owner.context, owner.item.message);
    }
}
