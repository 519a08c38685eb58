package com.ixvelor.sfim.session.audio;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.common.media.audio.PlayableItem;

public class AudioMessageItem implements PlayableItem {

    IMMessage message;

    public AudioMessageItem(IMMessage message) {
        this.message = message;
    }

    @Override
    public long getDuration() {
        return ((AudioAttachment) message.getAttachment()).getDuration();
    }

    @Override
    public boolean isAudioEqual(PlayableItem target) {
        boolean res = false;
        if (AudioMessageItem.class.isInstance(target)) {
            res = message.isTheSame(((AudioMessageItem) target).message);
        } else if (AudioFileItem.class.isInstance(target)) {
            IMMessage targetMessage = ((AudioFileItem) target).message;
            if (targetMessage != null) {
                res = message.isTheSame(targetMessage);
            }
        }
        return res;
    }

    @Override
    public String getPath() {
        return ((AudioAttachment) message.getAttachment()).getPath();
    }
}
