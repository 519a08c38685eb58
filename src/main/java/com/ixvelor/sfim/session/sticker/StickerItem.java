/*
 * Identifies a sticker by its pack name and file name. Two items are equal only when both strings
 * match.
 */
package com.ixvelor.sfim.session.sticker;

public final class StickerItem {
	public String packName;
	public String fileName;

	public StickerItem(String packName, String fileName) {
		this.packName = packName;
		this.fileName = fileName;
	}

	public final boolean equals(Object obj) {
		boolean equal = false;
		if ((obj != null) && ((obj instanceof StickerItem))) {
			StickerItem other = (StickerItem) obj;
			if ((other.packName.equals(this.packName))
					&& (other.fileName.equals(this.fileName)))
				equal = true;
		}
		return equal;
	}
}
