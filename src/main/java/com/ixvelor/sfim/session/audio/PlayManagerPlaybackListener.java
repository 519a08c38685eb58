package com.ixvelor.sfim.session.audio;

import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.common.media.audio.AudioPlayer2;
import com.ixvelor.sfim.common.media.audio.PlayableItem;

final class PlayManagerPlaybackListener extends AudioPlayer2<IMMessage>.PlaybackListener {

    final AudioPlayManager owner;

    PlayManagerPlaybackListener(AudioPlayManager owner, AudioPlayer audioPlayer, PlayableItem targetItem) {
        owner.super(audioPlayer, targetItem);
        this.owner = owner;
    }

    @Override
    public void onCompletion() {
        if (checkAudioPlayerValid()) {
            owner.onPlayCompleted();
            boolean playedNext = false;

            // 检查是否连播，检查未读消息
            if (owner.continuous && owner.messageAdapter != null && owner.currentItem != null) {
                playedNext = AudioPlayManager.playNextUnread(owner, owner.messageAdapter, owner.currentItem);
            }

            if (!playedNext) {
                if (listener != null) {
                    listener.onEndPlay(owner.currentPlayable);
                }

                owner.resetAudioController();
            }
        }
    }

    @Override
    public void onError(String error) {
        if (checkAudioPlayerValid()) {
            super.onError(error);
            owner.setPlayContext(false, null, null);
        }
    }

    @Override
    public void onInterrupt() {
        if (checkAudioPlayerValid()) {
            super.onInterrupt();
            owner.setPlayContext(false, null, null);
        }
    }
}
