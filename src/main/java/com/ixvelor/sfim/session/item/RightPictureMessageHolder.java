/*
 * Binds a sent picture message to a list row. The thumbnail view is first reset to a square of the
 * maximum bubble width, then resized to the image's computed size once a local thumbnail or
 * original file path is found. Taps open the picture viewer, and the progress text shows the
 * MsgItem's progress value.
 */
package com.ixvelor.sfim.session.item;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.util.image.ImageCompressor;
import com.ixvelor.sfim.common.util.image.ImageCompressor.ImageSize;
import com.ixvelor.sfim.common.util.string.StringUtils;
import com.ixvelor.sfim.common.ui.imageview.MsgThumbImageView;
import com.ixvelor.sfim.session.message.MsgItem;

public class RightPictureMessageHolder extends BaseMessageItem {

    private TextView progressText;

    protected MsgThumbImageView thumbImage;

    @Override
    public final void findViews() {
        super.findViews();
        thumbImage = (MsgThumbImageView) view.findViewById(R.id.imageViewThumbnail);

        // On ICE_CREAM_SANDWICH and later the thumbnail draws in a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            thumbImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        contentView = thumbImage;
        sendingView = view.findViewById(R.id.progressLayout);
        progressText = (TextView) view.findViewById(R.id.progressTextView);
    }

    @Override
    public final void bindData(final Object model) {
        super.bindData(model);
        // The square default is set first so a row with no usable path does not keep a reused
        // row's size.
        setViewSize(BaseMessageItem.getMaxBubbleWidth(), BaseMessageItem.getMaxBubbleWidth(), thumbImage);

        ImageAttachment attachment = (ImageAttachment) item.message.getAttachment();
        String path = attachment.getPath();
        String thumbPath = attachment.getThumbPath();
        // 缩略图存在则显示缩略图，否则显示原图，都不存在且附件已传输时下载附件
        if (!TextUtils.isEmpty(thumbPath)) { // 显示略缩图
            showThumbnail(thumbPath);
        } else if (!TextUtils.isEmpty(path)) { // 显示原图
            showThumbnail(path);
        } else if (item.message.getAttachStatus() == AttachStatusEnum.transferred) { // 下载附件
            downloadAttachment();
        }
        thumbImage.setOnClickListener(new PictureClickListener2(this));

        // model must be a MsgItem. Its progress value is formatted into the progress text.
        progressText.setText(StringUtils.format(((MsgItem) model).progress));
    }

    private void showThumbnail(String thumbPath) {
        // The size comes from ImageCompressor.computeSize, given the max and min bubble widths and
        // the file. The view and the loaded bitmap use the same width and height so they match.
        ImageSize sizes = ImageCompressor.computeSize(getMaxBubbleWidth(), getMinBubbleWidth(), thumbPath);
        int width = sizes.width;
        int height = sizes.height;
        setViewSize(width, height, thumbImage);
        // 加载略缩图
        Bitmap thumbnail = thumbImage.loadThumbnail(thumbPath, width, height, R.drawable.message_right_blue_bg, R.drawable.message_right_blue_cover_bg);
        thumbImage.setImageBitmap(thumbnail);

    }

    @Override
    protected final int getViewType() {
        return TYPE_RIGHT;
    }

    @Override
    protected final int getResId() {
        return R.layout.picture_message_view_right_item;
    }
}
