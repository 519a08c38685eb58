/*
 * Holds an activity and a video-ready listener for video picking and capture. It resolves a picked
 * item's file path from a result intent, builds a MediaPlayer for a local file, and writes a video
 * thumbnail only when none is stored yet. The capture path and file are filled in by
 * VideoCaptureClickListener before it starts the capture activity.
 */
package com.ixvelor.sfim.session.gallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixvelor.sfim.common.util.file.FileUtils;
import com.ixvelor.sfim.common.util.file.FileUtils2;
import com.ixvelor.sfim.common.util.storage.FileStorage;
import com.ixvelor.sfim.common.util.storage.StorageType;

import java.io.File;

public final class MediaLoader {

	public Activity activity;
	public File captureFile;
	public VideoReadyCallback listener;
	/**
	 * Package-private so VideoCaptureClickListener can set it together with captureFile.
	 */
	String capturePath;

	public MediaLoader(Activity activity,
			VideoReadyCallback listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * The thumbnail is keyed by the video's file name under the video-thumbnail storage type. An
	 * existing file at that path skips decoding, so repeat calls only do a file check.
	 */
	public static void generateThumbnail(String path) {
		String id = FileUtils2.getFileName(path);
		String thumbPath = FileStorage.getWritePath(id, StorageType.TYPE_THUMB_VIDEO);
		if (!FileUtils.exists(thumbPath)) {
			Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
			FileUtils.saveBitmap(thumbnail, thumbPath);
		}
	}

	public final String getPathFromIntent(Intent data) {
		Uri uri = data.getData();
		String path = null;
		Cursor cursor = null;
		try {
			// With no cursor, the URI's own path is used. Otherwise column 1 of the first row is
			// read. Any exception returns null. The cursor is closed either way.
			cursor = this.activity.getContentResolver().query(uri, null, null, null, null);
			if (cursor == null) {
				path = uri.getPath();
			} else {
				cursor.moveToFirst();
				path = cursor.getString(1);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * Returns null when MediaPlayer.create fails or throws, so callers must check the result
	 * before using it.
	 */
	public final MediaPlayer createPlayer(String path) {
		MediaPlayer player = null;
		try {
			player = MediaPlayer.create(this.activity.getApplicationContext(),
					Uri.fromFile(new File(path)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return player;
	}

	public static abstract interface VideoReadyCallback {
		public abstract void onVideoReady(File file, long duration, int width,
				int height, String displayName);
	}
}
