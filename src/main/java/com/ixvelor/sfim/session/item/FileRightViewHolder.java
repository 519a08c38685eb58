/*
 * Shows an outgoing file message with an icon picked from the file name, the name, and the
 * formatted size. It calls the base class's downloadAttachment when the attachment status is
 * transferred. Unlike the incoming side it uses getFileName rather than getDisplayName, and it
 * never changes the progress bar's visibility or adds a downloaded label.
 */
package com.ixvelor.sfim.session.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.util.file.FileUtils2;
import com.ixvelor.sfim.file.FileIconResolver;

/**
 * 文件消息项
 */
public class FileRightViewHolder extends BaseMessageItem {
    private ImageView fileIconImage; // 文件图标
    private TextView fileNameText; // 文件名
    private TextView fileStatusText; // 文件大小/文件状态
    private ProgressBar transferProgressBar; // 发送进度条
    private FileAttachment fileAttachment;

    @Override
    protected final int getResId() {
        return R.layout.file_message_right_item;
    }

    @Override
    protected final int getViewType() {
        return TYPE_RIGHT;
    }

    @Override
    public final void findViews() {
        super.findViews();
        fileIconImage = (ImageView) view.findViewById(R.id.file_icon_image);
        fileNameText = (TextView) view.findViewById(R.id.file_name_label);
        fileStatusText = (TextView) view.findViewById(R.id.file_status_label);
        transferProgressBar = (ProgressBar) view.findViewById(R.id.file_transfer_progress_bar);

        contentView = view.findViewById(R.id.file_detail_layout);
    }

    @Override
    public final void bindData(Object item) {
        super.bindData(item);
        fileAttachment = (FileAttachment) this.item.message.getAttachment();

        // 更新文件类型图标
        int iconResId = FileIconResolver.getIconForFile(fileAttachment.getFileName());
        fileIconImage.setImageResource(iconResId);

        fileNameText.setText(fileAttachment.getFileName());
        // 文件状态和大小
        fileStatusText.setVisibility(View.VISIBLE);
        String sizeStr = FileUtils2.formatSize(fileAttachment.getSize());
        // The status line shows the size alone whatever the attachment status is; the empty-string
        // concatenation yields just the formatted size.
        fileStatusText.setText("" + sizeStr);

        if (this.item.message.getAttachStatus() == AttachStatusEnum.transferred) {
            // 开始下载
            downloadAttachment();
        }
    }
}
