/*
 * Click handler for a received voice bubble. Once the attachment has transferred and a player
 * exists, it hides the unread marker and starts playback through the holder's shared player and
 * callback.
 */
package com.ixvelor.sfim.session.item;

import android.view.View;

import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

final class AudioClickListener implements View.OnClickListener {
    final AudioMessageLeftHolder owner;

    AudioClickListener(AudioMessageLeftHolder holder) {
        owner = holder;
    }

    @Override
    public final void onClick(View view) {
        // Clicks made before the attachment has transferred do nothing.
        if (owner.audioPlayer != null && owner.message.getAttachStatus() == AttachStatusEnum.transferred) {
            if (owner.message.getStatus() != MsgStatusEnum.read) {
                owner.statusIcon.setVisibility(View.GONE);
            }
            owner.audioPlayer.play(owner.message, owner.playbackListener);
            owner.audioPlayer.setPlayContext(true, owner.adapter, owner.item);
        }
    }
}
