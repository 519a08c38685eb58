/*
 * Represents a sticker pack backed by the asset folder sticker/<folder>. The constructor lists
 * that folder and makes one StickerItem per file, using the folder as the pack name. Equality and
 * hashing use only the folder, and order drives sorting in StickerPackComparator.
 */
package com.ixvelor.sfim.session.sticker;

import android.content.res.AssetManager;

import com.ixvelor.sfim.AppContext;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class StickerPack implements Serializable {
	int order = 0;
	private static final long serialVersionUID = -81692490861539040L;

	public StickerPack(String folder, String title, int order) {
		this.title = title;
		this.folder = folder;
		this.loaded = true;
		this.order = order;
		loadStickers();
	}

	private List<StickerItem> loadStickers() {
		List<StickerItem> stickers = new ArrayList<StickerItem>();
		AssetManager am = AppContext.context.getResources().getAssets();
		try {
			// If listing fails, the stack trace is printed and the pack keeps an empty list
			// instead of failing construction.
			String fileName[] = am.list("sticker/" + this.folder);
			for (String name : fileName) {
				StickerItem stickerItem = new StickerItem(this.folder, name);
				stickers.add(stickerItem);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.stickers = stickers;
		return stickers;
	}

	String folder;
	/**
	 * Transient, so it is not serialized and is null in a deserialized pack.
	 */
	public transient List<StickerItem> stickers;
	private String title;
	private boolean loaded;

	public final boolean equals(Object obj) {
		if ((obj != null)
				&& ((obj instanceof StickerPack))) {
			if (obj == this)
				return true;
			return ((StickerPack) obj).folder.equals(this.folder);
		}
		return false;
	}

	public final int hashCode() {
		return this.folder.hashCode();
	}
}
