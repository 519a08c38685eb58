/*
 * Keeps at most one AudioPlayer alive. startAudio stops the current player, builds a new one for
 * the item, attaches a PlaybackListener that becomes activePlaybackListener, and posts the actual
 * start after a delay. Every player event is checked against currentAudioPlayer, so events from a
 * replaced or stopped player are dropped. Both stopAudio and a natural end clear the current state
 * before reporting onEndPlay. That way the stopped player's own later events fail the check, and
 * the end is not reported a second time.
 */
package com.ixvelor.sfim.common.media.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvelor.sfim.account.UserService;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;

/**
 * 一次只播放一段语音：包装一个AudioPlayer，记录正在播放的条目，把开始/进度/结束转给一个界面监听。
 * 再次播放正在播放的条目即停止。子类把业务对象（T）转成PlayableItem。
 */
public class AudioPlayer2<T> {
    protected final Context context;
    public AudioPlayer currentAudioPlayer;
    public PlayableItem currentPlayable;
    /**
     * Read when the delayed start runs, not when it is queued.
     */
    public int currentAudioStreamType;

    /** 界面监听（同一个监听的三个名字，由setListener/setPlaybackListener一起设置） */
    public AudioPlaybackListener audioControlListener;
    public AudioPlaybackListener listener;
    public AudioPlaybackListener playbackListener;

    private PlaybackListener activePlaybackListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null between startAudio and the delayed start; isPlayingAudio counts that gap as
     * playing.
     */
    private Runnable pendingStart;

    public AudioPlayer2(Context context) {
        this.context = context;
    }

    /**
     * 以用户设置的声音通道播放
     */
    public void play(T item, AudioPlaybackListener listener) {
        startPlayAudio(item, listener, UserService.getStreamType());
    }

    /**
     * 播放一个条目；本类只认PlayableItem，子类覆盖以转换自己的条目
     */
    public void startPlayAudio(Object item, AudioPlaybackListener listener, int streamType) {
        // Any other item type is ignored here, with no callback.
        if (item instanceof PlayableItem) {
            startAudio((PlayableItem) item, listener, streamType, false, 0);
        }
    }

    /**
     * 停掉当前播放后，延迟delay毫秒开始播放playable；它若正是当前播放的条目，则只停止。
     * checkNext表示调用方是否在播完后接着播下一条（由子类自行处理）。返回是否开始了播放。
     */
    protected boolean startAudio(PlayableItem playable, AudioPlaybackListener listener, int streamType,
                                 boolean checkNext, long delay) {
        String path = playable.getPath();
        // A null or empty path returns false without stopping anything.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Asking for the item that is already playing, or still waiting to start, works as a
        // toggle and stops it.
        if (isPlayingAudio() && currentPlayable != null && currentPlayable.isAudioEqual(playable)) {
            stopAudio();
            return false;
        }
        stopAudio();
        currentPlayable = playable;
        currentAudioStreamType = streamType;
        currentAudioPlayer = new AudioPlayer(context);
        currentAudioPlayer.setDataSource(path);
        initPlayListener(playable, listener);
        setListener(listener);
        // Captured so that a start queued for a player that has since been replaced does nothing.
        final AudioPlayer player = currentAudioPlayer;
        pendingStart = new Runnable() {
            @Override
            public void run() {
                pendingStart = null;
                if (player == currentAudioPlayer) {
                    player.start(currentAudioStreamType);
                }
            }
        };
        // Even a delay of 0 defers the start to a later main-loop turn.
        handler.postDelayed(pendingStart, delay);
        return true;
    }

    /**
     * 把PlaybackListener挂到currentAudioPlayer上
     */
    protected void initPlayListener(PlayableItem playable, AudioPlaybackListener listener) {
        // The PlaybackListener constructor registers itself as activePlaybackListener, which
        // setListener then updates.
        audioControlListener = listener;
        PlaybackListener playListener = new PlaybackListener(currentAudioPlayer, playable);
        playListener.listener = listener;
        currentAudioPlayer.setOnPlayListener(playListener);
    }

    /**
     * 停止播放，界面监听收到结束
     */
    public void stopAudio() {
        if (pendingStart != null) {
            handler.removeCallbacks(pendingStart);
            pendingStart = null;
        }
        if (currentAudioPlayer == null) {
            return;
        }
        AudioPlayer player = currentAudioPlayer;
        PlayableItem playable = currentPlayable;
        // State is cleared before player.stop, so any event this player reports afterwards fails
        // checkAudioPlayerValid and only the onEndPlay below is sent.
        resetAudioController();
        player.stop();
        // Uses the listener field, which the reset leaves alone, so the listener of the stopped
        // item is still told.
        if (listener != null && playable != null) {
            listener.onEndPlay(playable);
        }
    }

    public void stop() {
        stopAudio();
    }

    public boolean isPlayingAudio() {
        return currentAudioPlayer != null && (pendingStart != null || currentAudioPlayer.isPlaying());
    }

    public boolean isPlaying() {
        return isPlayingAudio();
    }

    /**
     * 换一个界面监听；正在播放时其后的事件交给新的监听
     */
    public void setListener(AudioPlaybackListener listener) {
        this.audioControlListener = listener;
        this.listener = listener;
        this.playbackListener = listener;
        if (activePlaybackListener != null) {
            activePlaybackListener.listener = listener;
        }
    }

    public void setPlaybackListener(AudioPlaybackListener listener) {
        setListener(listener);
    }

    /**
     * 当前条目播放完毕（子类可在此接着处理）
     */
    public void onPlayCompleted() {
    }

    /**
     * 丢开当前播放器和条目
     */
    public void resetAudioController() {
        currentAudioPlayer = null;
        currentPlayable = null;
        activePlaybackListener = null;
    }

    /**
     * 播放事件的界面监听。开始：onPlayStart()或onPlayEnd()；结束：onEndPlay/onPlayStop/onPlayStart(PlayableItem)；
     * 进度：onPlayProgress。实现者各用其一，播放器调用onPlayStart()与onEndPlay，未实现的名字落到已实现的名字上。
     */
    public interface AudioPlaybackListener {
        /**
         * Example: an implementation that overrides only onPlayEnd hears starts, and one that
         * overrides only onPlayStart(PlayableItem) hears ends.
         */
        default void onPlayStart() {
            onPlayEnd();
        }

        default void onPlayEnd() {
        }

        default void onEndPlay(PlayableItem item) {
            onPlayStop(item);
        }

        default void onPlayStop(PlayableItem item) {
            onPlayStart(item);
        }

        default void onPlayStart(PlayableItem item) {
        }

        /**
         * The only method without a default; position comes straight from the player's onPlaying.
         */
        void onPlayProgress(PlayableItem item, long position);
    }

    /**
     * 一个AudioPlayer的播放事件；播放器已不是当前播放器时事件作废
     */
    public class PlaybackListener implements OnPlayListener {
        protected final AudioPlayer audioPlayer;
        protected final PlayableItem playingItem;
        public AudioPlaybackListener listener;

        public PlaybackListener(AudioPlayer audioPlayer, PlayableItem playingItem) {
            this.audioPlayer = audioPlayer;
            this.playingItem = playingItem;
            // Registering here lets setListener reach the listener of the playback in progress.
            activePlaybackListener = this;
        }

        protected boolean checkAudioPlayerValid() {
            return audioPlayer != null && audioPlayer == currentAudioPlayer;
        }

        @Override
        public void onPrepared() {
            if (checkAudioPlayerValid() && listener != null) {
                listener.onPlayStart();
            }
        }

        @Override
        public void onPlaying(long position) {
            if (checkAudioPlayerValid() && listener != null) {
                listener.onPlayProgress(playingItem, position);
            }
        }

        @Override
        public void onCompletion() {
            if (checkAudioPlayerValid()) {
                // onPlayCompleted runs before the reset, while currentPlayable and
                // currentAudioPlayer still refer to this playback.
                onPlayCompleted();
                end();
            }
        }

        @Override
        public void onInterrupt() {
            if (checkAudioPlayerValid()) {
                end();
            }
        }

        @Override
        public void onError(String error) {
            if (checkAudioPlayerValid()) {
                end();
            }
        }

        /**
         * Resets first so the ended player is no longer current, then reports the end with the
         * item this listener was created for.
         */
        private void end() {
            resetAudioController();
            if (listener != null) {
                listener.onEndPlay(playingItem);
            }
        }
    }
}
