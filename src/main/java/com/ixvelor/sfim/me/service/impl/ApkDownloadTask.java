/*
 * Downloads the package at the given URL into the app's cache directory as sfim.apk. It announces
 * the start through the service's progress handler and asks the service to install only after the
 * whole body is written. Any failure is printed and the install is skipped.
 */
package com.ixvelor.sfim.me.service.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 程序下载的线程类
 */
final class ApkDownloadTask implements Runnable {
	final UpdateApplicationService service;
	final String url;

	ApkDownloadTask(UpdateApplicationService service, String url) {
		this.service = service;
		this.url = url;
	}

	@Override
	public final void run() {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(this.url);
		FileOutputStream fos = null;
		InputStream is = null;
		// Set only after the copy and the flush finish, so an exception partway through the
		// download keeps installApk from running.
		boolean done = false;
		try {
			HttpResponse response = client.execute(get);
			is = response.getEntity().getContent();
			if (is != null) {
				// Posted to the handler so that the toast runs on the handler's thread rather than
				// this one.
				this.service.progressHandler.post(new UpdatingToastTask(this.service.context));
				File file = new File(this.service.context.getCacheDir(), "sfim.apk");
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int length = 0;
				while ((length = is.read(buffer)) != -1) {
					fos.write(buffer, 0, length);
				}
				fos.flush();
				// the package stays in the app's own storage, out of other apps' reach; the installer only reads it
				file.setReadable(true, false);
				done = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (done)
				this.service.installApk();
		}
	}
}
