/*
 * Builds the display text for a chat message and decides whether a message's attachment should be
 * fetched. Notification messages become a sentence built from team display names, which come from
 * TeamCache with the session id as the team id. Any other message returns its content unchanged.
 * The download check looks only at the attachment type, its transfer status and whether its local
 * path names an existing file.
 */
package com.ixvelor.sfim.session.gallery;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.cache.TeamCache;

import java.io.File;

/**
 * Texts and checks for chat rows: the words of a team notification, whether an attachment may be
 * fetched again.
 */
public final class MessageUtils {

    /**
     * Team notifications are told in words; any other message gives its content.
     */
    public static String getNotificationText(IMMessage message) {
        // For a notification the session id is used as the team id, and the attachment is cast to
        // NotificationAttachment.
        if (message.getMsgType() == MsgTypeEnum.notification) {
            return getNotificationText(message.getSessionId(), message.getFromAccount(),
                    (NotificationAttachment) message.getAttachment());
        }
        return message.getContent();
    }

    /**
     * Every name is looked up in TeamCache for this team. Targets are joined with the ideographic
     * comma, so targets A and B give "A、B". Types not listed fall back to the sender's name alone,
     * and a null target list leaves the targets text empty.
     */
    public static String getNotificationText(String teamId, String fromAccount, NotificationAttachment attachment) {
        TeamCache cache = TeamCache.getInstance();
        String from = cache.getUserDisplayName(teamId, fromAccount);
        StringBuilder targets = new StringBuilder();
        if (attachment.getTargets() != null) {
            for (String account : attachment.getTargets()) {
                // The separator goes only between names, never before the first one.
                if (targets.length() > 0) {
                    targets.append("、");
                }
                targets.append(cache.getUserDisplayName(teamId, account));
            }
        }
        switch (attachment.getType()) {
            case InviteMember:
                return from + "邀请" + targets + "加入群";
            case KickMember:
                return targets + "已被移出群";
            case LeaveTeam:
                return from + "离开了群";
            case UpdateTeam:
                return from + "更新了群资料";
            case DismissTeam:
                return "群已解散";
            case PassTeamApply:
                return targets + "加入了群";
            case TransferOwner:
                return from + "将群转让给" + targets;
            case AcceptInvite:
                return from + "接受了邀请，加入了群";
            default:
                return from;
        }
    }

    /**
     * True for a file-like attachment whose file is not on disk yet and is not being fetched.
     */
    public static boolean canDownloadAttachment(IMMessage message) {
        // Non-file attachments never qualify, and neither do attachments in transfer, so a running
        // download is not started a second time.
        if (!(message.getAttachment() instanceof FileAttachment)
                || message.getAttachStatus() == AttachStatusEnum.transferring) {
            return false;
        }
        String path = ((FileAttachment) message.getAttachment()).getPath();
        // A null or empty path means nothing was saved yet; a path whose file was deleted also
        // allows fetching again.
        return TextUtils.isEmpty(path) || !new File(path).exists();
    }
}
