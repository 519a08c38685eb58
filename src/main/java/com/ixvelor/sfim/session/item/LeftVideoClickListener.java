/*
 * Click handler that opens WatchVideoActivity with the holder's context and the message captured
 * when the listener was built. Each bind installs a fresh listener, so the captured message
 * matches that bind.
 */
package com.ixvelor.sfim.session.item;

import android.view.View;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.common.media.video.WatchVideoActivity;

final class LeftVideoClickListener implements View.OnClickListener {
    final VideoMessageLeftHolder owner;
    final IMMessage message;

    LeftVideoClickListener(VideoMessageLeftHolder holder, IMMessage msg) {
        owner = holder;
        message = msg;
    }

    @Override
    public final void onClick(View view) {
        WatchVideoActivity.start(owner.context, message);
    }
}
