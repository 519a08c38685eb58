package com.ixvelor.sfim.session.audio;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.common.media.audio.PlayableItem;

/**
 * 语音文件播放实体
 */
public class AudioFileItem implements PlayableItem {

    private String path;
    private long duration;
    IMMessage message;

    /**
     * message may be null for a file that belongs to no message.
     */
    public AudioFileItem(String path, long duration, IMMessage message) {
        this.path = path;
        this.duration = duration;
        this.message = message;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isAudioEqual(PlayableItem target) {
        boolean res = false;
        if (AudioFileItem.class.isInstance(target)) {
            AudioFileItem item = (AudioFileItem) target;

            if ((message == null && item.message != null)
                    || (message != null && item.message == null)) {
                return false;
            } else if (message == null && item.message == null) {
                if (TextUtils.isEmpty(target.getPath())
                        || TextUtils.isEmpty(path)) {
                    return false;
                }
                return target.getPath().equals(path);
            } else {
                if (TextUtils.isEmpty(target.getPath())
                        || TextUtils.isEmpty(path)) {
                    return false;
                }
                return target.getPath().equals(path)
                        && message.isTheSame(item.message);
            }
        } else if (AudioMessageItem.class.isInstance(target)) {
            if (message != null) {
                res = message.isTheSame(((AudioMessageItem) target).message);
            }
        }
        return res;
    }

    @Override
    public String getPath() {
        return path;
    }
}
