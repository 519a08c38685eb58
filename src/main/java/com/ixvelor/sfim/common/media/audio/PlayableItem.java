package com.ixvelor.sfim.common.media.audio;

/**
 * 可播放的一段语音
 */
public interface PlayableItem {
    /** 时长（毫秒） */
    long getDuration();

    /** 本地文件路径 */
    String getPath();

    /** 是否同一段语音 */
    boolean isAudioEqual(PlayableItem item);
}
