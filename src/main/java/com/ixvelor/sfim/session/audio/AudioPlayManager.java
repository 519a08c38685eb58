package com.ixvelor.sfim.session.audio;

import android.content.Context;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.adapter.BaseListAdapter;
import com.ixvelor.sfim.common.util.storage.StorageSettings;
import com.ixvelor.sfim.common.media.audio.AudioPlayer2;
import com.ixvelor.sfim.common.media.audio.PlayableItem;
import com.ixvelor.sfim.session.message.MsgItem;

import java.util.List;

/**
 * 语音消息播放管理
 * <p/>
 */
public class AudioPlayManager extends AudioPlayer2 {

    static AudioPlayManager instance = null;

    boolean continuous = false;
    BaseListAdapter messageAdapter = null;
    MsgItem currentItem = null;

    private AudioPlayManager(Context context) {
        super(context);
    }

    @Override
    protected void initPlayListener(final PlayableItem playableItem,
                                    final AudioPlaybackListener listener) {
        audioControlListener = listener;
        PlaybackListener playbackListener = new PlayManagerPlaybackListener(this, currentAudioPlayer, playableItem);
        playbackListener.listener = listener;
        currentAudioPlayer.setOnPlayListener(playbackListener);
    }

    @Override
    public void startPlayAudio(Object messageObject, AudioPlaybackListener listener,
                               int streamType) {
        playMessage((IMMessage) messageObject, listener, streamType, true, 500);
    }

    private void playMessage(IMMessage message, AudioPlaybackListener listener,
                             int streamType, boolean checkNext, long delay) {
        if (StorageSettings.getInstance().isStorageReady()) {
            if (startAudio(new AudioMessageItem(message), listener, streamType,
                    checkNext, delay)) {
                if (isUnreadAudio(message)) {
                    message.setStatus(MsgStatusEnum.read);
                    NIMClient.getService(MsgService.class)
                            .updateIMMessageStatus(message);
                }
            }
        } else {
            Toast.makeText(context, R.string.sdcard_not_exist_error,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean isUnreadAudio(IMMessage message) {
        return (message.getMsgType() == MsgTypeEnum.audio
                && message.getDirect() == MsgDirectionEnum.In
                && message.getAttachStatus() == AttachStatusEnum.transferred && message
                .getStatus() != MsgStatusEnum.read);
    }

    static boolean playNextUnread(AudioPlayManager manager,
                                  BaseListAdapter messageAdapter, MsgItem currentItem) {
        boolean ret = false;

        int pos = 0;
        List<?> items = messageAdapter.items;
        for (pos = 0; pos < items.size(); ++pos) {
            if (((MsgItem) items.get(pos))
                    .equals(currentItem)) {
                break;
            }
        }

        // 未找到当前项时从头开始查找
        if (pos >= items.size()) {
            pos = 0;
        }

        int nextPos = -1;
        for (int i = pos; i < items.size(); ++i) {
            if (isUnreadAudio(((MsgItem) items.get(i))
                    .message)) {
                nextPos = i;
                break;
            }
        }

        if (nextPos == -1) {
            manager.setPlayContext(false, null, null);
        } else {
            IMMessage nextMessage = ((MsgItem) items
                    .get(nextPos)).message;

            AudioAttachment audio = (AudioAttachment) nextMessage
                    .getAttachment();

            if (instance != null && audio != null) {
                // 检查文件是否存在
                boolean fileExist = true;

                if (nextMessage.getAttachStatus() != AttachStatusEnum.transferred) {
                    fileExist = false;
                }

                if (fileExist) {
                    if (nextMessage.getStatus() != MsgStatusEnum.read) {
                        nextMessage.setStatus(MsgStatusEnum.read);
                        NIMClient.getService(MsgService.class)
                                .updateIMMessageStatus(nextMessage);
                    }
                    instance.playMessage(
                            nextMessage,
                            null,
                            manager.currentAudioStreamType, false, 0);

                    manager.currentItem = ((MsgItem) items.get(nextPos));

                    messageAdapter.notifyDataSetChanged();

                    ret = true;
                } else {
                    manager.setPlayContext(false, null, null);
                }
            }
        }

        return ret;
    }

    public static AudioPlayManager getInstance() {

        if (instance == null) {
            synchronized (AudioPlayManager.class) {
                if (instance == null) {
                    instance = new AudioPlayManager(AppContext.context);
                }
            }
        }
        return instance;
    }

    public void setPlayContext(boolean continuous,
                               BaseListAdapter messageAdapter, MsgItem currentItem) {
        this.continuous = continuous;
        this.messageAdapter = messageAdapter;
        this.currentItem = currentItem;
    }

    @Override
    public void stopAudio() {
        super.stopAudio();
    }

    public IMMessage getCurrentMessage() {
        return isPlayingAudio() && AudioMessageItem.class.isInstance(currentPlayable) ? ((AudioMessageItem) currentPlayable).message
                : null;
    }
}
