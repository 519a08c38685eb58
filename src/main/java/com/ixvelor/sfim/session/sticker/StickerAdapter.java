/*
 * Grid adapter that shows one page of at most eight stickers from a pack, starting at a fixed
 * offset into the pack's list. Each cell reuses a ViewHolder, builds an asset URI for the sticker
 * image, and loads it through Universal Image Loader. The display options come from a map in
 * StickerManager that is keyed by pixel size, and they are built on first use.
 */
package com.ixvelor.sfim.session.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.util.sys.DensityUtil;

import java.util.Map;

public final class StickerAdapter extends BaseAdapter {

	public StickerAdapter(Context context, StickerPack stickerPack,
			int offset) {
		this.context = context;
		this.stickerPack = stickerPack;
		this.offset = offset;
	}

	public final int getCount() {
		// Eight cells per page, and the last page shows the remainder. For example, 20 stickers at
		// offset 16 gives min(4, 8) = 4 cells.
		return Math.min(this.stickerPack.stickers.size() - this.offset, 8);
	}

	public final Object getItem(int position) {
		return this.stickerPack.stickers.get(this.offset + position);
	}

	public final long getItemId(int position) {
		// Ids are positions in the whole pack rather than the page, so they stay distinct across
		// pages of the same pack.
		return this.offset + position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		String uri = null;
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(this.context,
					R.layout.nim_sticker_picker_view, null);
			holder = new ViewHolder();
			holder.thumbImage = ((ImageView) convertView
					.findViewById(R.id.sticker_thumb_image));
			holder.descLabel = ((TextView) convertView
					.findViewById(R.id.sticker_desc_label));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Converts the page position back to a pack index. The bounds check leaves the cell empty
		// instead of indexing past the list.
		int index = this.offset + position;
		if (index < this.stickerPack.stickers.size()) {
			StickerItem item = this.stickerPack.stickers
					.get(index);
			if (item != null) {
				StickerManager.getInstance();
				String packName = item.packName;
				String fileName = item.fileName;
				StickerPack pack = StickerManager.getInstance()
						.getStickerPack(packName);
				// Only the "sfxrz" pack with a registered StickerPack gets an asset path;
				// otherwise uri stays null.
				if (pack != null && "sfxrz".equals(packName)) {
					// Adds .png unless the name already contains it. For example, smile becomes
					// smile.png, while smile.png is kept as it is.
					String pngName = fileName.contains(".png") ? fileName : fileName + ".png";
					uri = ImageDownloader.Scheme.ASSETS.wrap("sticker" + "/"
							+ (pack.folder) + "/" + pngName);
				}
				ImageLoader imageLoader = ImageLoader
						.getInstance();
				ImageView imageView = holder.thumbImage;
				StickerManager manager = StickerManager
						.getInstance();
				// 64 dp converted to pixels serves both as the cache key and as the size given to
				// ThumbnailProcessor.
				int size = DensityUtil.dip2px(64.0F);
				if (size < 0) {
					size = 0;
				}
				// display options are built once per thumbnail size and cached
				if (!manager.imageOptions.containsKey(size)) {
					Map<Integer, DisplayImageOptions> optionsMap = manager.imageOptions;
					DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
					builder.showImageOnFail(R.drawable.nim_default_img_failed);
					builder.resetViewBeforeLoading(true);
					builder.cacheInMemory(true);
					builder.cacheOnDisc(false);
					// ThumbnailProcessor is an inner class of StickerManager, so it is created
					// through the manager instance.
					builder.preProcessor(manager.new ThumbnailProcessor(size));
					optionsMap.put(size,
							builder.bitmapConfig(Bitmap.Config.RGB_565).build());
				}
				imageLoader.displayImage(uri, imageView,
						manager.imageOptions.get(size));
				// The description label is always hidden, so only the image shows.
				holder.descLabel.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private Context context;
	private StickerPack stickerPack;
	private int offset;

	/**
	 * Stored as the cell view's tag, so recycled views skip the findViewById lookups.
	 */
	final class ViewHolder {
		public ImageView thumbImage;
		public TextView descLabel;

		ViewHolder() {
		}
	}
}
