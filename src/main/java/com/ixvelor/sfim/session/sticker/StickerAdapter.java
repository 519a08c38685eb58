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

/**
 * One page of a sticker pack: up to 8 cells starting at offset in the pack's sticker list.
 */
public final class StickerAdapter extends BaseAdapter {

	public StickerAdapter(Context paramContext, StickerPack paramStickerPack,
			int paramInt) {
		this.context = paramContext;
		this.stickerPack = paramStickerPack;
		this.offset = paramInt;
	}

	public final int getCount() {
		// Example: 20 stickers with offset 16 gives min(4, 8) = 4 cells; with offset 0 it gives 8.
		int i = this.stickerPack.stickers.size() - this.offset;
		return Math.min(i, 8);
	}

	public final Object getItem(int i) {
		return this.stickerPack.stickers.get(this.offset + i);
	}

	public final long getItemId(int i) {
		// Ids are absolute indexes in the pack, so cells on different pages never share an id.
		return this.offset + i;
	}

	public final View getView(int i, View paramView, ViewGroup paramViewGroup) {
		String str4 = null;
		ViewHolder localViewHolder;
		// A recycled view already carries its holder in its tag; only new views are inflated and
		// tagged.
		if (paramView == null) {
			paramView = View.inflate(this.context,
					R.layout.nim_sticker_picker_view, null);
			localViewHolder = new ViewHolder();
			localViewHolder.thumbImage = ((ImageView) paramView
					.findViewById(R.id.sticker_thumb_image));
			localViewHolder.descLabel = ((TextView) paramView
					.findViewById(R.id.sticker_desc_label));
			paramView.setTag(localViewHolder);
		} else {
			localViewHolder = (ViewHolder) paramView.getTag();
		}
		int index = this.offset + i;
		// An index past the end of the pack leaves the cell as it was.
		if (index < this.stickerPack.stickers.size()) {
			StickerItem localStickerItem = this.stickerPack.stickers
					.get(index);
			if (localStickerItem != null) {
				StickerManager.getInstance();
				String str1 = localStickerItem.packName;
				String str2 = localStickerItem.fileName;
				StickerPack localStickerPack = StickerManager.getInstance()
						.getStickerPack(str1);
				// Only the "sfxrz" pack with a registered StickerPack gets an asset path;
				// otherwise str4 stays null.
				if (localStickerPack != null && "sfxrz".equals(str1)) {
					// Example: file "a" becomes "a.png", giving "sticker/<folder>/a.png".
					String str3 = str2.contains(".png") ? str2 : str2 + ".png";
					str4 = ImageDownloader.Scheme.ASSETS.wrap("sticker" + "/"
							+ (localStickerPack.folder) + "/" + str3);
				}
				ImageLoader localImageLoader = ImageLoader
						.getInstance();
				ImageView localImageView = localViewHolder.thumbImage;
				StickerManager localStickerManager = StickerManager
						.getInstance();
				// 64dp in pixels, clamped to zero or more; it is also the key for the cached
				// options.
				int j = DensityUtil.dip2px(64.0F);
				if (j < 0) {
					j = 0;
				}
				// display options are built once per thumbnail size and cached
				if (!localStickerManager.imageOptions.containsKey(j)) {
					Map<Integer, DisplayImageOptions> localOptionsMap = localStickerManager.imageOptions;
					DisplayImageOptions.Builder localBuilder = new DisplayImageOptions.Builder();
					localBuilder.showImageOnFail(R.drawable.nim_default_img_failed);
					localBuilder.resetViewBeforeLoading(true);
					localBuilder.cacheInMemory(true);
					localBuilder.cacheOnDisc(false);
					localBuilder.preProcessor(localStickerManager.new ThumbnailProcessor(j));
					localOptionsMap.put(j,
							localBuilder.bitmapConfig(Bitmap.Config.RGB_565).build());
				}
				localImageLoader.displayImage(str4, localImageView,
						localStickerManager.imageOptions.get(j));
				// The label is hidden, so only the thumbnail shows.
				localViewHolder.descLabel.setVisibility(View.GONE);
			}
		}
		return paramView;
	}

	private Context context;
	private StickerPack stickerPack;
	private int offset;

	final class ViewHolder {
		public ImageView thumbImage;
		public TextView descLabel;

		ViewHolder() {
		}
	}
}
