/*
 * Binds a sent video message to a thumbnail row. The thumbnail and its mask start as a square of
 * the maximum bubble width, then take the computed image size when a thumbnail path exists.
 * Otherwise the image is cleared and, once the attachment has transferred, a download is
 * requested. Taps open the video player, and the progress text shows the MsgItem's progress value.
 */
package com.ixvelor.sfim.session.item;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.util.image.ImageCompressor;
import com.ixvelor.sfim.common.util.string.StringUtils;
import com.ixvelor.sfim.common.ui.imageview.MsgThumbImageView;
import com.ixvelor.sfim.session.message.MsgItem;

public class VideoMessageRightHolder extends BaseMessageItem {

    public MsgThumbImageView thumbImage;

    private TextView progressText;

    protected View maskView;

    @Override
    public final void findViews() {
        super.findViews();
        thumbImage = (MsgThumbImageView) view.findViewById(R.id.imageViewThumbnail);

        contentView = thumbImage;
        maskView = view.findViewById(R.id.imageViewMask);
        sendingView = view.findViewById(R.id.progressLayout);
        progressText = (TextView) view.findViewById(R.id.progressTextView);
    }

    @Override
    public final void bindData(Object model) {
        super.bindData(model);
        setViewSize(BaseMessageItem.getMaxBubbleWidth(), BaseMessageItem.getMaxBubbleWidth(), maskView, thumbImage);

        VideoAttachment attachment = (VideoAttachment) item.message.getAttachment();
        String path = attachment.getThumbPath();

        if (TextUtils.isEmpty(path)) { // 缩略图不存在
            setViewSize(BaseMessageItem.getMaxBubbleWidth(), BaseMessageItem.getMaxBubbleWidth(), maskView, thumbImage);
            // Clearing the drawable stops a reused row from showing another message's thumbnail.
            thumbImage.setImageDrawable(null);
            AttachStatusEnum attachStatus = item.message.getAttachStatus();
            // Other statuses only show the empty square.
            if (attachStatus == AttachStatusEnum.transferred) {
                downloadAttachment();
            }
        } else { // 显示略缩图
            // 显示视频缩略图
            int[] sizes = ImageCompressor.computeSize(getMaxBubbleWidth(), path);
            int width = sizes[0];
            int height = sizes[1];
            setViewSize(width, height, maskView, thumbImage);
            Bitmap thumbnail = thumbImage.loadThumbnail(path, width, height, R.drawable.message_right_blue_bg, R.drawable.message_right_blue_cover_bg);
            thumbImage.setImageBitmap(thumbnail);
        }

        // The listener reads the message from owner.item when clicked, not at bind time.
        thumbImage.setOnClickListener(new RightVideoClickListener(this));

        // model must be a MsgItem. Its progress value is formatted into the progress text.
        progressText.setText(StringUtils.format(((MsgItem) model).progress));
    }

    @Override
    protected final int getViewType() {
        return TYPE_RIGHT;
    }

    @Override
    protected final int getResId() {
        return R.layout.video_message_view_right_item;
    }
}
