/*
 * A lazily created singleton that holds the sticker pack list and a map of image-loader options.
 * The list is sorted once, at construction, with StickerPackComparator. Lookup by folder is a
 * linear scan, and asset paths take the form "sticker/<catalog>/<name>.png". ThumbnailProcessor is
 * an inner class, so each instance is bound to a StickerManager.
 */
package com.ixvelor.sfim.session.sticker;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sticker packs shipped under assets/sticker/&lt;folder&gt;, in their display order, and the
 * image options the sticker grid uses per thumbnail size.
 */
public final class StickerManager {
    private static StickerManager instance;

    public final List<StickerPack> packs = new ArrayList<StickerPack>();
    /**
     * A mutable, unsynchronized map filled in by callers; according to the class comment it is
     * keyed by thumbnail size.
     */
    public Map<Integer, DisplayImageOptions> imageOptions = new HashMap<Integer, DisplayImageOptions>();

    private StickerManager() {
        packs.add(new StickerPack("sfxrz", "sfxrz", 0));
        Collections.sort(packs, new StickerPackComparator(this));
    }

    /**
     * Synchronized so that concurrent first calls still build only one instance.
     */
    public static synchronized StickerManager getInstance() {
        if (instance == null) {
            instance = new StickerManager();
        }
        return instance;
    }

    /**
     * The match on folder is exact and case-sensitive, and null is returned when no pack matches.
     */
    public StickerPack getStickerPack(String name) {
        for (StickerPack pack : packs) {
            if (pack.folder.equals(name)) {
                return pack;
            }
        }
        return null;
    }

    /**
     * Asset path of a sticker; the chartlet may come with or without ".png".
     */
    public static String getStickerPath(String catalog, String chartlet) {
        // Chartlet "a" gives "sticker/c/a.png" for catalog "c", and "a.png" is kept as it is.
        return "sticker/" + catalog + "/" + (chartlet.endsWith(".png") ? chartlet : chartlet + ".png");
    }

    /**
     * Scales a decoded sticker to a square thumbnail of the given size.
     */
    public final class ThumbnailProcessor implements BitmapProcessor {
        private final int size;

        public ThumbnailProcessor(int size) {
            this.size = size;
        }

        @Override
        public Bitmap process(Bitmap bitmap) {
            // A size of zero or less returns the bitmap unchanged. Otherwise the bitmap is
            // stretched to size×size, ignoring its aspect ratio, with filtering on.
            return size <= 0 ? bitmap : Bitmap.createScaledBitmap(bitmap, size, size, true);
        }
    }
}
