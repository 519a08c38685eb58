/*
 * Binds a received video message to a thumbnail row. When a thumbnail path is recorded, the row
 * shows the file at its computed size, or a cleared square if the file is gone, and hides the
 * progress bar and alert button. Without a path, the attachment status chooses the placeholder and
 * controls: def or transferred start a download, transferring shows progress, and fail shows the
 * failed image with the alert button. Taps open the video player.
 */
package com.ixvelor.sfim.session.item;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.util.file.FileUtils;
import com.ixvelor.sfim.common.util.image.ImageCompressor;
import com.ixvelor.sfim.common.ui.imageview.MsgThumbImageView;

public class VideoMessageLeftHolder extends BaseMessageItem {

    public MsgThumbImageView thumbImage;

    protected ImageView maskView;

    public ProgressBar downloadProgressBar;

    @Override
    public final void findViews() {
        super.findViews();
        downloadProgressBar = (ProgressBar) view.findViewById(R.id.sns_audio_download_progressBar);
        thumbImage = (MsgThumbImageView) view.findViewById(R.id.imageViewThumbnail);
        contentView = thumbImage;
        maskView = (ImageView) view.findViewById(R.id.imageViewMask);
    }

    @Override
    public final void bindData(Object model) {
        super.bindData(model);
        // Mask and thumbnail both get the square default before the path is checked, so a reused
        // row does not keep an earlier size.
        setViewSize(BaseMessageItem.getMaxBubbleWidth(), BaseMessageItem.getMaxBubbleWidth(), maskView, thumbImage);

        IMMessage message = item.message;
        VideoAttachment attachment = (VideoAttachment) item.message.getAttachment();
        String path = attachment.getThumbPath();
        attachment.getPath();

        if (!TextUtils.isEmpty(path)) { // 缩略图存在
            // The path is recorded but the file is missing. The views keep the square size, the
            // image is cleared so a recycled view does not show another message's thumbnail, and
            // no download starts.
            if (!FileUtils.fileExists(path)) { // 缩略图存在，但缩略图文件被删除或移走
                setViewSize(BaseMessageItem.getMaxBubbleWidth(), BaseMessageItem.getMaxBubbleWidth(), thumbImage, maskView);
                thumbImage.setImageDrawable(null);
            } else {
                // 显示视频缩略图
                int[] sizes = ImageCompressor.computeSize(getMaxBubbleWidth(), path);
                int width = sizes[0];
                int height = sizes[1];
                // The mask gets the same size as the thumbnail so the two stay matched.
                setViewSize(width, height, maskView, thumbImage);
                Bitmap thumbnail = thumbImage.loadThumbnail(path, width, height, R.drawable.message_left_white_bg, R.drawable.message_left_white_cover_bg);
                thumbImage.setImageBitmap(thumbnail);
            }
            // Once a thumbnail path exists, the download controls are hidden whatever the
            // attachment status.
            alertButton.setVisibility(View.GONE);
            downloadProgressBar.setVisibility(View.GONE);
        } else { // 缩略图不存在
            AttachStatusEnum attachStatus = item.message.getAttachStatus();
            switch (attachStatus) {
                // def and transferred both reach downloadAttachment, so each bind of a row with no
                // thumbnail path requests the attachment again.
                case def:
                case transferred:
                    thumbImage.setPlaceholder(R.drawable.default_img, R.drawable.message_left_white_bg, R.drawable.message_left_white_cover_bg);
                    alertButton.setVisibility(View.GONE);
                    downloadProgressBar.setVisibility(View.GONE);
                    downloadAttachment();
                    break;
                case transferring:
                    thumbImage.setPlaceholder(R.drawable.default_img, R.drawable.message_left_white_bg, R.drawable.message_left_white_cover_bg);
                    alertButton.setVisibility(View.GONE);
                    downloadProgressBar.setVisibility(View.VISIBLE);
                    break;
                // The failed placeholder and the alert button are the only feedback here; no retry
                // starts.
                case fail:
                    thumbImage.setPlaceholder(R.drawable.default_img_failed, R.drawable.message_left_white_bg, R.drawable.message_left_white_cover_bg);
                    alertButton.setVisibility(View.VISIBLE);
                    downloadProgressBar.setVisibility(View.GONE);
                    break;
            }
        }

        // The message is captured now, so the click opens the message bound at this time.
        thumbImage.setOnClickListener(new LeftVideoClickListener(this, message));
    }

    @Override
    protected final int getResId() {
        return R.layout.video_message_view_left_item;
    }

    @Override
    protected final int getViewType() {
        return TYPE_LEFT;
    }
}
