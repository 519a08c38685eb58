/*
 * Decodes bitmaps. Resource images are decoded at full size and scaled to exact dimensions. Files
 * are read twice: once for their size only, then at a power-of-two sample size chosen from that
 * size.
 */
package com.ixvelor.sfim.common.util.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 位图解码
 */
public final class BitmapDecoder {

    /**
     * 解码资源图片并缩放到width×height；尺寸未知（≤0）时保持原尺寸
     */
    public static Bitmap decodeAvatar(Resources resources, int resId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        // A resource that cannot be decoded gives null; unknown target sizes or an exact match
        // return the decoded bitmap unscaled.
        if (bitmap == null || width <= 0 || height <= 0
                || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 按目标尺寸采样解码图片文件，失败返回null
     */
    public static Bitmap decodeSampled(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight and allocates no pixels; for an unreadable
        // file they fail the loop test, so the sample stays 1 and the second decode returns null.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while the halved image still covers the target: 4000×3000 aimed at
        // 1000×700 goes 1 → 2 → 4 and stops before 8, decoding about 1000×750.
        while (width > 0 && height > 0
                && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
