/*
 * Shows an incoming file message with a type icon chosen from the display name, the name itself,
 * and either a status line or a transfer progress bar. bindData picks the case: a stored local
 * path means only the size is shown. Otherwise the message's attachment status chooses between
 * showing progress, starting a download, or showing the size with a downloaded or not-downloaded
 * label built by updateStatusText. bindData caches fileAttachment and updateStatusText reads it,
 * so the helper only works after a bind.
 */
package com.ixvelor.sfim.session.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.util.file.FileUtils;
import com.ixvelor.sfim.common.util.file.FileUtils2;
import com.ixvelor.sfim.file.FileIconResolver;

/**
 * 文件消息项
 */
public class FileLeftViewHolder extends BaseMessageItem {
	private ImageView fileIconImage;	// 文件图标
	private TextView fileNameText;	// 文件名
	private TextView fileStatusText;	// 文件大小/文件状态
	private ProgressBar transferProgressBar;	// 下载进度条

	private FileAttachment fileAttachment;

	@Override
	protected final int getViewType() {
		return TYPE_LEFT;
	}

	@Override
	protected final int getResId() {
		return R.layout.file_message_left_item;
	}

	@Override
	public final void findViews() {
        super.findViews();

		fileIconImage = (ImageView) view.findViewById(R.id.file_icon_image);
		fileNameText = (TextView) view.findViewById(R.id.file_name_label);
		fileStatusText = (TextView) view.findViewById(R.id.file_status_label);
		transferProgressBar = (ProgressBar)view.findViewById(R.id.file_transfer_progress_bar);

		contentView = view.findViewById(R.id.file_detail_layout);
	}

	@Override
	public final void bindData(Object item) {
        super.bindData(item);
        fileAttachment = (FileAttachment) this.item.message.getAttachment();
		String path = fileAttachment.getPath();

		// 更新文件类型图标
		int iconResId = FileIconResolver.getIconForFile(fileAttachment.getDisplayName());
		fileIconImage.setImageResource(iconResId);

		// 更新文件名
		fileNameText.setText(fileAttachment.getDisplayName());

		// A non-empty path from the attachment means the file is already local, so only the
		// formatted size is shown and the attachment status is not checked.
		if (!TextUtils.isEmpty(path)) { // 已下载
			fileStatusText.setVisibility(View.VISIBLE);
			String sizeStr = FileUtils2.formatSize(fileAttachment.getSize());
			fileStatusText.setText("" + sizeStr);

			// 隐藏进度条
			transferProgressBar.setVisibility(View.GONE);
		} else {
			AttachStatusEnum status = this.item.message.getAttachStatus();
			switch (status) {
				case transferring:
					//正在下载
					fileStatusText.setVisibility(View.GONE);
					transferProgressBar.setVisibility(View.VISIBLE);

					// A fractional progress is scaled to the bar's percent and truncated by the
					// cast, e.g. 0.427 gives 42.
					int progress = (int)(this.item.progress * 100);
					transferProgressBar.setProgress(progress);
					break;
				// Never transferred: show the status text first, then have the base class start
				// the download.
				case def:
					// 文件状态和大小
					updateStatusText();

					// 开始下载
					downloadAttachment();
					break;
				case fail:
				case transferred:
					// 文件状态和大小
					updateStatusText();
					break;
			}
		}
	}

	// 文件状态和大小
	private void updateStatusText() {
		fileStatusText.setVisibility(View.VISIBLE);
		transferProgressBar.setVisibility(View.GONE);
		StringBuilder builder = new StringBuilder();
		String sizeStr = FileUtils2.formatSize(fileAttachment.getSize());
		builder.append(sizeStr);
		builder.append("  ");

		// Existence is checked at getPathForSave, not getPath, so the label depends on whether a
		// file sits at the save location; e.g. size "1.2 MB" gives "1.2 MB  " followed by the
		// label string.
		String path = fileAttachment.getPathForSave();
		if (FileUtils.exists(path)) {
			builder.append(context.getString(R.string.file_transfer_state_downloaded));
		} else {
			builder.append(context.getString(R.string.file_transfer_state_undownload));
		}
		fileStatusText.setText(builder.toString());
	}
}
