/*
 * Downloads the update package into cache/sfim.apk, with the URL resolved through
 * HttpClient2.serverUrl, and replaces any earlier copy. Each chunk written sends a percentage to
 * the service's progress handler. At the end the service's updating flag is cleared, installApk
 * runs if the copy finished, and a final message with arg2 = 1 closes the progress dialog.
 */
package com.ixvelor.sfim.me.service.impl;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.ixvelor.sfim.common.http.HttpClient2;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 更新下载的进度条任务类
 */
final class ProgressApkDownloadTask implements Runnable {
	final UpdateApplicationService owner;
	final String url;

	ProgressApkDownloadTask(UpdateApplicationService owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void run() {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(HttpClient2.serverUrl(this.url));
		FileOutputStream fos = null;
		InputStream is = null;
		boolean done = false;
		try {
			HttpResponse response = client.execute(get);
			HttpEntity httpEntity = response.getEntity();
			// Total size taken from the response, used as the divisor for every percentage.
			int length = (int) httpEntity.getContentLength();
			is = httpEntity.getContent();

			if (is != null) {
				File dir = this.owner.context.getCacheDir();
				File apk = new File(dir, "sfim.apk");
				if (apk.exists()) {
					apk.delete();
				}
				if (!apk.exists()) {
					dir.mkdirs();
					apk.createNewFile();
				}
				fos = new FileOutputStream(apk);
				byte[] buffer = new byte[1024];
				int count = 0;
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					Message msg = this.owner.progressHandler.obtainMessage();
					// count grows only after the message is sent, so each value covers the bytes
					// before this chunk. For 4096 bytes read in 1024-byte chunks, the messages are
					// 0, 25, 50 and 75.
					msg.arg1 = (int) (count * 100L / length);
					this.owner.progressHandler.sendMessage(msg);
					count += len;
				}

				fos.flush();
				// the package stays in the app's own storage, out of other apps' reach; the installer only reads it
				apk.setReadable(true, false);
				done = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Cleared on every exit path, failures included.
			UpdateApplicationService.updating = false;
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The closing message is sent only when a body stream was obtained. Its arg1 of 100
			// shows the full percentage before arg2 = 1 closes the dialog.
			if (is != null) {
				if (done) {
					this.owner.installApk();
				}
				Message msg = this.owner.progressHandler.obtainMessage();
				msg.arg2 = 1;
				msg.arg1 = 100;
				this.owner.progressHandler.sendMessage(msg);
			}
		}
	}
}
