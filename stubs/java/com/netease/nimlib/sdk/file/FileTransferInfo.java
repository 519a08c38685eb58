// Stand-in for one file transfer as CloudFileServiceImpl reports it.
package com.netease.nimlib.sdk.file;

import com.netease.nimlib.FileStore;

import java.io.File;

public class FileTransferInfo {
    private String url;
    private String path;
    private long size;
    private String extension;
    private FileTransferStatusEnum status;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Whether the transfer is an upload; nothing reads it back here. */
    public void setUpload(boolean upload) {
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public FileTransferStatusEnum getStatus() {
        return status;
    }

    public void setStatus(FileTransferStatusEnum status) {
        this.status = status;
    }

    /** The md5 of the local file, or null if there is none. */
    public String getMd5() {
        return path == null ? null : FileStore.md5(new File(path));
    }
}
