// Part of the NIM SDK stand-in: files on local disk. Uploads are copied into a directory under the app's
// files dir (or java.io.tmpdir) and named by a file:// URL; downloads copy a URL's bytes to a local path.
package com.netease.nimlib;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.UUID;

public final class FileStore {
    /** A 1x1 grey PNG: the stand-in has no video decoder, so this is every video's thumbnail. */
    private static final byte[] BLANK_PNG = {-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 1,
            0, 0, 0, 1, 8, 0, 0, 0, 0, 58, 126, -101, 85, 0, 0, 0, 10, 73, 68, 65, 84, 120, -100, 99, 104, 0, 0, 0, -126,
            0, -127, 119, -51, 114, -74, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};

    private static File baseDir() {
        if (NimClient.getContext() != null && NimClient.getContext().getFilesDir() != null) {
            return NimClient.getContext().getFilesDir();
        }
        return new File(System.getProperty("java.io.tmpdir"));
    }

    /** Where an account's received files of one kind ("file", "thumb", "audio", ...) are saved. */
    public static String savePath(String account, String kind, String name) {
        String root = NimClient.getOptions().sdkStorageRootPath;
        File dir = new File(TextUtils.isEmpty(root) ? new File(baseDir(), "nim") : new File(root), account + "/" + kind);
        return new File(dir, name).getPath();
    }

    /** Keeps a copy of the file as the "server" copy and returns its URL, or null if it can't be read. */
    public static String upload(File file, String extension) {
        String name = UUID.randomUUID().toString().replace("-", "")
                + (TextUtils.isEmpty(extension) ? "" : "." + extension);
        File target = new File(new File(baseDir(), "nim-nos"), name);
        return copy(file, target) ? "file://" + target.getAbsolutePath() : null;
    }

    /** Copies what the URL names to the path; false if it can't. */
    public static boolean download(String url, String path) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return false;
        }
        File target = new File(path);
        target.getParentFile().mkdirs();
        try {
            InputStream in = new URL(url).openStream();
            try {
                return write(in, target);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copy(File source, File target) {
        target.getParentFile().mkdirs();
        try {
            InputStream in = new FileInputStream(source);
            try {
                return write(in, target);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeBlankThumbnail(String path) {
        File target = new File(path);
        target.getParentFile().mkdirs();
        return write(new java.io.ByteArrayInputStream(BLANK_PNG), target);
    }

    private static boolean write(InputStream in, File target) {
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }

    public static String md5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
