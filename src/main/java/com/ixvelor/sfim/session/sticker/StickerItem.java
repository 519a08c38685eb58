package com.ixvelor.sfim.session.sticker;

/**
 * One sticker file, identified by pack name plus file name.
 */
public final class StickerItem {
	public String packName;
	public String fileName;

	public StickerItem(String paramString1, String paramString2) {
		this.packName = paramString1;
		this.fileName = paramString2;
	}

	/**
	 * Two items are equal only when both pack name and file name match.
	 */
	public final boolean equals(Object paramObject) {
		boolean bool = false;
		if ((paramObject != null) && ((paramObject instanceof StickerItem))) {
			StickerItem localStickerItem = (StickerItem) paramObject;
			if ((localStickerItem.packName.equals(this.packName))
					&& (localStickerItem.fileName.equals(this.fileName)))
				bool = true;
		}
		return bool;
	}
}
