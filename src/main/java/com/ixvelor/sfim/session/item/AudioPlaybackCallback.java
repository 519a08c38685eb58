/*
 * Playback listener for one AudioMessageLeftHolder. On start it swaps the static icon for the
 * running animation. On progress it writes the current position into the duration text. On stop it
 * restores the icon, stops the animation and shows the item's full duration.
 */
package com.ixvelor.sfim.session.item;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.ixvelor.sfim.common.media.audio.AudioPlayer2;
import com.ixvelor.sfim.common.media.audio.PlayableItem;

final class AudioPlaybackCallback implements AudioPlayer2.AudioPlaybackListener {
    final AudioMessageLeftHolder owner;

    AudioPlaybackCallback(AudioMessageLeftHolder holder) {
        owner = holder;
    }

    @Override
    public final void onPlayStart() {
        owner.audioIcon.setVisibility(View.GONE);
        owner.animationLayout.setVisibility(View.VISIBLE);
        int i = 0;

        while (i < owner.animationLayout.getChildCount()) {
            AudioMessageLeftHolder.startAudioAnimation((AnimationDrawable) owner.animationLayout.getChildAt(i).getBackground(), owner.bubbleView, true);
            ++i;
        }

    }

    @Override
    public final void onPlayStop(PlayableItem playable) {
        // Resets the text to the full length so the last progress position is not left showing.
        owner.showDuration(playable.getDuration());
        owner.audioIcon.setVisibility(View.VISIBLE);
        owner.animationLayout.setVisibility(View.GONE);
        int i = 0;
        while (i < owner.animationLayout.getChildCount()) {
            AudioMessageLeftHolder.stopAudioAnimation((AnimationDrawable) owner.animationLayout.getChildAt(i).getBackground(), owner.bubbleView, true);
            ++i;
        }

    }

    @Override
    public final void onPlayProgress(PlayableItem playable, long position) {
        // Positions past the item's duration are ignored, so the text never shows more than the
        // clip length.
        if (position <= playable.getDuration()) {
            owner.showDuration(position);
        }

    }
}
