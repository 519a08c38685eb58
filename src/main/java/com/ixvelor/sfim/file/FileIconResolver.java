/*
 * Picks a drawable for a file from its lowercased extension.
 */
package com.ixvelor.sfim.file;

import com.ixvelor.sfim.R;

/**
 * Icon for a file row by the name's extension.
 */
public final class FileIconResolver {
    public static int getIconForFile(String fileName) {
        String name = fileName == null ? "" : fileName.toLowerCase();
        // With no dot, lastIndexOf gives -1, so the whole name is the extension; null becomes
        // empty and gets the default icon. Example: Photo.JPG gives jpg, an image; a.tar.gz gives
        // gz, other.
        String ext = name.substring(name.lastIndexOf('.') + 1);
        if (ext.matches("jpe?g|png|gif|bmp")) {
            return R.drawable.file_ic_image;
        } else if (ext.matches("mp3|aac|amr|wav|mp4|3gp|avi")) {
            return R.drawable.file_ic_media;
        } else if (ext.matches("txt|doc|docx|xls|xlsx|ppt|pptx|pdf")) {
            return R.drawable.file_ic_doc;
        }
        return R.drawable.file_ic_other;
    }
}
