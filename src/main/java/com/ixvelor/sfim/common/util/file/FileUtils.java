/*
 * File helpers on string paths. Null or empty paths give false or -1 instead of exceptions,
 * missing parent directories are created before writing, and I/O errors come back as return
 * values. copyFile opens the source and hands it to copy. moveFile tries a rename and falls back
 * to copyFile followed by delete.
 */
package com.ixvelor.sfim.common.util.file;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public final class FileUtils {

    public static boolean exists(String path) {
        // TextUtils.isEmpty covers both null and "".
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean delete(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    /**
     * 复制文件，返回复制的字节数，失败返回-1
     */
    public static long copyFile(String source, String target) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) {
            return -1;
        }
        try {
            // A missing source throws FileNotFoundException, an IOException, so the result is -1;
            // copy closes the stream it is given.
            return copy(new FileInputStream(source), target);
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Writes the stream into target and closes it; returns the byte count, or -1 when it fails.
     */
    public static long copy(InputStream source, String target) {
        File targetFile = new File(target);
        // The result of mkdirs is not checked; if the directory is still missing, opening the
        // output throws and the method returns -1.
        if (targetFile.getParentFile() != null) {
            targetFile.getParentFile().mkdirs();
        }
        // Putting the given stream into the resource list closes it on success and on error alike,
        // so the caller must not use it afterwards.
        try (InputStream in = source; OutputStream out = new FileOutputStream(targetFile)) {
            byte[] buffer = new byte[8192];
            long total = 0;
            int n;
            // read returns -1 at the end of the stream, which ends the loop; total is the number
            // of bytes written.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                total += n;
            }
            return total;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * 移动文件（先尝试改名，不行则复制后删除原文件）
     */
    public static boolean moveFile(String source, String target) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) {
            return false;
        }
        File targetFile = new File(target);
        if (targetFile.getParentFile() != null) {
            targetFile.getParentFile().mkdirs();
        }
        // renameTo can fail, for example across storage volumes, and the copy path then takes
        // over.
        if (new File(source).renameTo(targetFile)) {
            return true;
        }
        if (copyFile(source, target) < 0) {
            return false;
        }
        // Returns true once the copy succeeded, whatever delete returns.
        delete(source);
        return true;
    }

    /**
     * 以JPEG保存位图
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        // Uses JPEG at quality 80.
        return saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, 80);
    }

    /**
     * 按给定格式与质量保存位图
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
