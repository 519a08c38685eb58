/*
 * List row for notification messages: it shows an optional time label and notification text built
 * by MessageUtils and placed by AtMentionHelper. Unlike BaseMessageItem rows it has no avatar or
 * status views, and its only interaction comes from the text's own links.
 */
package com.ixvelor.sfim.session.item;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.adapter.BaseAdapterItem;
import com.ixvelor.sfim.common.util.time.TimeFormatter;
import com.ixvelor.sfim.session.gallery.MessageUtils;
import com.ixvelor.sfim.session.helper.AtMentionHelper;
import com.ixvelor.sfim.session.message.MsgItem;

public class NotificationItem extends BaseAdapterItem {
    protected TextView timeText;
    private TextView contentText;

    @Override
    public final void bindData(Object model) {
        MsgItem msgItem = (MsgItem) model;
        // The label follows the item's showTime flag, which the delete handler clears when a
        // notification row becomes a deleted item's neighbour.
        if (msgItem.showTime) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeFormatter.format(msgItem.message.getTime(), false));
        } else {
            timeText.setVisibility(View.GONE);
        }

        IMMessage message = msgItem.message;
        msgItem.message.getSessionId();
        // The text is built from the message and displayed with the row's context, so any spans
        // that AtMentionHelper adds go into contentText.
        String content = MessageUtils.getNotificationText(message);
        AtMentionHelper.displayText(context, contentText, content);
        contentText.setMovementMethod(LinkMovementMethod.getInstance()); //为了响应点击事件
    }

    @Override
    protected final int getResId() {
        return R.layout.message_notification_view_item;
    }

    @Override
    public final void findViews() {
        // Both ids must exist in the notification layout returned by getResId.
        timeText = (TextView) view.findViewById(R.id.textViewTime);

        contentText = (TextView) view.findViewById(R.id.textViewNotification);
    }
}
