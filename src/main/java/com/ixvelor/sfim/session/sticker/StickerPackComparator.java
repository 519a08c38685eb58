/*
 * Sorts sticker packs by their order field in ascending order, so a pack with order 1 comes before
 * one with order 3.
 */
package com.ixvelor.sfim.session.sticker;

import java.util.Comparator;

final class StickerPackComparator implements Comparator {
	StickerPackComparator(StickerManager owner) {
		this.owner = owner;
	}

	public final int compare(Object o1, Object o2) {
		StickerPack pack1 = (StickerPack) o1;
		StickerPack pack2 = (StickerPack) o2;
		return pack1.order - pack2.order;
	}

	final StickerManager owner;
}
