/*
 * Asks a remote endpoint whether a newer app version exists, downloads the package on a background
 * thread behind a progress dialog, and installs it only when its package name and signatures match
 * the running app. checkUpdate stores the context that downloadApk and installApk later use, so it
 * has to run before either of them. The static updating flag is shared by every instance and
 * blocks a second check or download while one is running.
 */
package com.ixvelor.sfim.me.service.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.account.CryptoUtil;
import com.ixvelor.sfim.account.UserService;
import com.ixvelor.sfim.common.http.HttpClient2;
import com.ixvelor.sfim.contact.http.Callback;
import com.ixvelor.sfim.main.activity.MainActivity;
import com.ixvelor.sfim.me.service.AppUpdater;
import com.ixvelor.sfim.setting.activity.UpdateVersionActivity;
import com.ixvelor.sfim.setting.manager.SettingRepository;
import com.ixvelor.sfim.setting.manager.SettingResponseCallback;

import java.io.File;
import java.util.Arrays;

public final class UpdateApplicationService implements AppUpdater {
	UpdateVersionActivity versionActivity = UpdateVersionActivity.getInstance();
	AlertDialog.Builder updateDialog;
	final Handler progressHandler = new ProgressHandler(this);
	Context context;
	AlertDialog.Builder progressDialog;
	AlertDialog progressAlert;
	TextView progressText;
	AlertDialog.Builder forceUpdateDialog;
	/**
	 * Set to true by downloadApk; while it is true, checkUpdate and downloadApk only show a toast
	 * and return.
	 */
	static boolean updating = false;

	/**
	 * Looks for sfim.apk in the cache directory and does nothing if the file is missing or fails
	 * the signature check. On success it launches the package installer and clears the three
	 * dialog builders.
	 */
	public final void installApk() {
		File apk = new File(this.context.getCacheDir(), "sfim.apk");
		if (apk.exists() && hasSameSignature(apk)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + apk.toString()), "application/vnd.android.package-archive");
			this.context.startActivity(intent);
			this.updateDialog = null;
			this.progressDialog = null;
			this.forceUpdateDialog = null;
		}
	}

	/**
	 * Returns true only when the archive parses, carries at least one signature, has the installed
	 * package name and has an equal signature array (same order, element by element). Any
	 * exception yields false.
	 */
	private boolean hasSameSignature(File apk) {
		try {
			PackageManager pm = this.context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(this.context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			return installed.packageName.equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public final void checkUpdate(Context currentContext, String version) {
		// Calls made from MainActivity are marked silent; the flag is handed to
		// VersionCheckCallback.
		boolean isSilent = false;
		this.context = currentContext;
		if ((currentContext instanceof MainActivity)) {
			isSilent = true;
		}
		if (updating) {
			Toast.makeText(currentContext, "版本更新中", Toast.LENGTH_LONG).show();
			return;
		}
		SettingRepository repository = SettingRepository.getInstance();
		Callback callback = new VersionCheckCallback(this, isSilent, currentContext);
		try {
			UpdateVersionActivity.getInstance();
			String targetUrl = "http://203.0.113.10:9081/platform/services/http/remote/version";
			Log.i("url: ", targetUrl);
			// The account and version are concatenated into the quoted fields exactly as they are.
			String body = "{userAccount: '" + UserService.getCurrentUser().account + "'," + "version: '" + version + "'," + "type: 1" + "}";
			Log.i("json", body);
			// The "AES" URL suffix and the encrypted body go together.
			if (UserService.useAes) {
				targetUrl = targetUrl + "AES";
				body = CryptoUtil.encrypt(body);
			}
			HttpClient2.getInstance().post(targetUrl, null, body, new SettingResponseCallback(repository, callback));
		} catch (Exception e) {
			// A failure before or during posting reaches the callback as code 0 with no data.
			callback.onFailed(0, null);
			e.printStackTrace();
		}
	}

	public final void downloadApk(String url) {
		if (updating) {
			Toast.makeText(this.context, "版本更新中", Toast.LENGTH_LONG).show();
			return;
		}
		// Set before the dialog is built, so a repeated tap during the download hits the guard
		// above.
		updating = true;
		this.progressDialog = new AlertDialog.Builder(this.context);
		View content = LayoutInflater.from(this.context).inflate(R.layout.alertdialog_update_version, null);
		this.progressText = ((TextView) content.findViewById(R.id.dialog_update_progress));
		this.progressDialog.setMessage("正在为您更新应用，请不要断开网络");
		this.progressDialog.setView(content);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setPositiveButton("知道了", new DismissListener(this));
		this.progressDialog.create();
		this.progressAlert = this.progressDialog.show();
		// The download runs off the UI thread, so the dialog stays responsive.
		new Thread(new ProgressApkDownloadTask(this, url)).start();
	}
}
