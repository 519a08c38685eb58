package com.ixvelor.sfim.session.sticker;

import java.util.Comparator;

final class StickerPackComparator implements Comparator {
	StickerPackComparator(StickerManager paramStickerManager) {
		this.owner = paramStickerManager;
	}

	public final int compare(Object paramObject1, Object paramObject2) {
		StickerPack localStickerPack1 = (StickerPack) paramObject1;
		StickerPack localStickerPack2 = (StickerPack) paramObject2;
		// Ascending by order. The order values must be close enough that their difference fits in
		// an int.
		return localStickerPack1.order - localStickerPack2.order;
	}

	final StickerManager owner;
}
