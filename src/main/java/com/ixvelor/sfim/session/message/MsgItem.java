/*
 * Wraps an SDK message with the display state that the list needs: whether to show a timestamp,
 * the attachment transfer progress, and a numeric view type that picks the row layout.
 */
package com.ixvelor.sfim.session.message;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.common.util.log.LogUtil.AppLogger;
import com.ixvelor.sfim.session.message.attachment.CustomAttachment;

import java.io.Serializable;

/**
 * 消息列表项
 */
public final class MsgItem implements Serializable {
    private static final long serialVersionUID = -2459561887857715579L;

    public boolean showTime = false;
    /**
     * Fraction of the attachment transferred, written by AttachProgressObserver as transferred
     * divided by total.
     */
    public float progress = 0;
    public IMMessage message;

    public MsgItem(IMMessage message) {
        this.message = message;
    }

    // 通知区域
    public final boolean isNotification() {
        // Only notification messages count here; updateShowTime never gives them a timestamp.
        switch (message.getMsgType()) {
            case notification:
                return true;
            default:
                return false;
        }
    }

    public final int getViewType() {
        int viewType;
        // Only MsgDirectionEnum.In counts as left; any other direction takes the right-hand value.
        boolean left = (message.getDirect() == MsgDirectionEnum.In);

        switch (message.getMsgType()) {
            case text:
                // Each kind gets a pair with the incoming value first and odd, for example
                // incoming text 1 and outgoing text 2. Notifications use 0, and the fallback pair
                // -2/-1 is used for unknown kinds.
                viewType = left ? 1 : 2;
                break;
            case image:
                viewType = left ? 5 : 6;
                break;
            case audio:
                viewType = left ? 3 : 4;
                break;
            case video:
                viewType = left ? 7 : 8;
                break;
            case location:
                viewType = left ? 9 : 10;
                break;
            case notification:
                viewType = 0;
                break;
            case file:
                viewType = left ? 15 : 16;
                break;
            case avchat:
                viewType = left ? 17 : 18;
                break;
            case custom:
                // Custom messages branch on the attachment's type number: 101 and 102 get their
                // own pairs, and any other number falls to 13/14.
                CustomAttachment attachment = (CustomAttachment)message.getAttachment();
                if (attachment != null) {
                    switch (attachment.getType()) {
                        case 101: // 名片
                            viewType = left ? 11 : 12;
                            break;
                        case 102: // 贴图表情
                            viewType = left ? 19 : 20;
                            break;
                        default:
                            viewType = left ? 13 : 14;
                            break;
                    }
                } else {
                    AppLogger.log("SFIM", "MsgListItem getViewHolderType case custom, attachment null");
                    // Without an attachment, the row logs and falls back to the -2/-1 pair used
                    // for unknown kinds.
                    viewType = left ? -2 : -1;
                }
                break;
            default:
                viewType = left ? -2 : -1;
        }

        return viewType;
    }
}
