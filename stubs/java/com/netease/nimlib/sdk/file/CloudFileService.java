// Stand-in for the file service the app's CloudFileServiceImpl implements: uploads to and downloads from the stand-in's file store.
package com.netease.nimlib.sdk.file;

import com.netease.nimlib.sdk.AbortableFuture;

import java.io.File;

public interface CloudFileService {
    /** Answers with null when the file is saved at path; a file already there answers at once with no future. */
    AbortableFuture download(String url, ThumbParam thumbParam, String path);

    /** Answers with the URL of the uploaded file. */
    AbortableFuture upload(File file, String extension);
}
