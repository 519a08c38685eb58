/*
 * Left-side picture message row. On bind it sizes the image view, then shows the local thumbnail
 * or full image if either path is set, and otherwise shows a placeholder chosen by the attachment
 * status, requesting a download in the def status. Tapping the image opens the picture viewer.
 * loadImage resizes the view to the image's bounded size before decoding the file into it.
 */
package com.ixvelor.sfim.session.item;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.ui.imageview.MsgThumbImageView;
import com.ixvelor.sfim.common.util.file.FileUtils;
import com.ixvelor.sfim.common.util.image.ImageCompressor;

public class PictureLeftItem extends BaseMessageItem {


    public MsgThumbImageView imageView;

    public ProgressBar downloadProgressBar;

    @Override
    protected final int getViewType() {
        return TYPE_LEFT;
    }

    @Override
    protected final int getResId() {
        return R.layout.picture_message_view_left_item;
    }

    @Override
    public final void findViews() {
        super.findViews();

        imageView = (MsgThumbImageView) view.findViewById(R.id.imageViewThumbnail);
        // The call is guarded by API level, so older platforms never reach setLayerType.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        downloadProgressBar = (ProgressBar) view.findViewById(R.id.sns_audio_download_progressBar);

        // Setting contentView lets the base class attach its long-click menu to the picture.
        contentView = imageView;
    }

    @Override
    public final void bindData(Object model) {
        super.bindData(model);

        int maxWidth = getMaxBubbleWidth();
        // The view starts square at the maximum bubble width, and loadImage may resize it once a
        // local file is found.
        setViewSize(maxWidth, maxWidth, imageView);

        ImageAttachment attachment = (ImageAttachment) item.message.getAttachment();
        // A null attachment leaves the image and any earlier click handler as they were.
        if (attachment != null) {
            String path = attachment.getPath();
            String thumbPath = attachment.getThumbPath();
            // A thumbnail path takes precedence over the full path, and either one hides the alert
            // button and the download progress.
            if (!TextUtils.isEmpty(thumbPath)) {
                loadImage(thumbPath);
                alertButton.setVisibility(View.GONE);
                downloadProgressBar.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(path)) {
                loadImage(path);
                alertButton.setVisibility(View.GONE);
                downloadProgressBar.setVisibility(View.GONE);
            } else {
                // With no local path the attachment status picks the view: transferred and fail
                // show the failed image with the alert button, and transferring shows the progress
                // bar.
                AttachStatusEnum status = item.message.getAttachStatus();
                switch (status) {
                    case def:
                        imageView.loadAsResource(R.drawable.default_img, R.drawable.message_left_white_bg, R.drawable.message_left_white_cover_bg);
                        alertButton.setVisibility(View.GONE);
                        downloadProgressBar.setVisibility(View.GONE);
                        // Binding a row in def status requests the download, and
                        // downloadAttachment checks canDownloadAttachment again first.
                        downloadAttachment();
                        break;
                    case transferred:
                        imageView.loadAsResource(R.drawable.default_img_failed, R.drawable.message_left_white_bg, R.drawable.message_left_white_cover_bg);
                        alertButton.setVisibility(View.VISIBLE);
                        downloadProgressBar.setVisibility(View.GONE);
                        break;
                    case fail:
                        imageView.loadAsResource(R.drawable.default_img_failed, R.drawable.message_left_white_bg, R.drawable.message_left_white_cover_bg);
                        alertButton.setVisibility(View.VISIBLE);
                        downloadProgressBar.setVisibility(View.GONE);
                        break;
                    case transferring:
                        imageView.loadAsResource(R.drawable.default_img, R.drawable.message_left_white_bg, R.drawable.message_left_white_cover_bg);
                        alertButton.setVisibility(View.GONE);
                        downloadProgressBar.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // The handler is replaced on every bind but looks up the current item only when
            // tapped.
            imageView.setOnClickListener(new PictureClickListener(this));
        }
    }

    private void loadImage(String path) {
        // A path whose file is missing keeps the square max-width size and loads nothing.
        if (!FileUtils.exists(path)) {
            int maxWidth = getMaxBubbleWidth();
            setViewSize(maxWidth, maxWidth, imageView);
        } else {

            // ImageCompressor.getImageSize is given the max and min bubble widths as bounds, and
            // the width and height it returns size both the view and the decoded bitmap.
            ImageCompressor.ImageSize actualSize = ImageCompressor.getImageSize(getMaxBubbleWidth(), getMinBubbleWidth(), path);
            int actualWidth = actualSize.width;
            int actualHeight = actualSize.height;
            setViewSize(actualWidth, actualHeight, imageView);

            Bitmap bitmap = imageView.loadAsPath(path, actualWidth, actualHeight,
                    R.drawable.message_left_white_bg, R.drawable.message_left_white_cover_bg);
            imageView.setImageBitmap(bitmap);
        }
    }

}
