package com.ixvelor.sfim.common.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.common.util.file.FileUtils;
import com.ixvelor.sfim.common.util.storage.FileStorage;
import com.ixvelor.sfim.common.util.storage.StorageType;
import com.ixvelor.sfim.common.util.string.StringUtils;

import java.io.File;
import java.io.IOException;

/**
 * 图片压缩与显示尺寸计算
 */
public final class ImageCompressor {
    /** 压缩后图片长边的最大像素 */
    private static final int MAX_SIDE = 1280;

    public static final class ImageSize {
        public int width;
        public int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * 把图片缩到长边不超过1280并重新编码到临时目录；format为MIME类型或扩展名，含png时存PNG，否则存JPEG。
     * 失败返回null
     */
    public static File compress(File source, String format) {
        if (source == null || !source.exists()) {
            return null;
        }
        Bitmap bitmap = BitmapDecoder.decodeSampled(source.getPath(), MAX_SIDE, MAX_SIDE);
        if (bitmap == null) {
            return null;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        boolean png = format != null && format.toLowerCase().contains("png");
        String path = FileStorage.getWritePath(StringUtils.generateName() + (png ? ".png" : ".jpg"), StorageType.TYPE_TEMP);
        boolean saved = png ? FileUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG, 100)
                : FileUtils.saveBitmap(bitmap, path);
        if (!saved) {
            return null;
        }
        copyOrientation(source, path);
        return new File(path);
    }

    /**
     * 按EXIF方向把图片像素转正（之后不再带方向标记）
     */
    public static void process(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        try {
            ExifInterface exif = new ExifInterface(file.getPath());
            int degrees;
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            FileUtils.saveBitmap(rotated, file.getPath());
        } catch (IOException e) {
            // 读不到EXIF时保持原样
        }
    }

    public static void processImage(File file) {
        process(file);
    }

    public static void processCompressed(File file) {
        process(file);
    }

    private static void copyOrientation(File source, String target) {
        try {
            String orientation = new ExifInterface(source.getPath()).getAttribute(ExifInterface.TAG_ORIENTATION);
            if (orientation != null) {
                ExifInterface exif = new ExifInterface(target);
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
                exif.saveAttributes();
            }
        } catch (IOException e) {
            // 方向信息丢失不影响图片本身
        }
    }

    /**
     * 资源图片按宽度maxWidth等比缩放后的 {宽, 高}
     */
    public static int[] getScaledSize(int maxWidth, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(AppContext.context.getResources(), resId, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return new int[]{maxWidth, maxWidth};
        }
        return new int[]{maxWidth, Math.round((float) maxWidth * options.outHeight / options.outWidth)};
    }

    public static int[] getResourceSize(int maxWidth, int resId) {
        return getScaledSize(maxWidth, resId);
    }

    /**
     * 图片文件在 最长边≤maxSide 时的 {宽, 高}；读不到尺寸时为maxSide的正方形
     */
    public static int[] computeSize(int maxSide, String path) {
        ImageSize size = computeSize(maxSide, 0, path);
        return new int[]{size.width, size.height};
    }

    /**
     * 图片文件的显示尺寸：等比缩放，使长边不超过maxSide，短边尽量不小于minSide（仍不超过maxSide）
     */
    public static ImageSize computeSize(int maxSide, int minSide, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        float width = options.outWidth;
        float height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return new ImageSize(maxSide, maxSide);
        }
        float scale = Math.min(1f, maxSide / Math.max(width, height));
        float shortSide = Math.min(width, height) * scale;
        if (shortSide < minSide) {
            scale = Math.min(maxSide / Math.min(width, height), minSide / Math.min(width, height));
        }
        return new ImageSize(Math.min(maxSide, Math.round(width * scale)), Math.min(maxSide, Math.round(height * scale)));
    }

    public static ImageSize getImageSize(int maxSide, int minSide, String path) {
        return computeSize(maxSide, minSide, path);
    }
}
