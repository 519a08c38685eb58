/*
 * Reads the server's version-check reply and acts on the update level: none, optional or forced.
 * When silent is true, the "no new version" and "already latest" toasts are suppressed, so the
 * user sees something only when an update exists. Update dialogs are built on the owning service's
 * context, cannot be cancelled, and hand the download URL to the chosen button's listener.
 */
package com.ixvelor.sfim.me.service.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ixvelor.sfim.contact.http.Callback;

/**
 * 检查版本的回调处理
 */
final class VersionCheckCallback implements Callback {
	final UpdateApplicationService owner;
	final boolean silent;
	final Context context;

	VersionCheckCallback(UpdateApplicationService owner, boolean silent, Context context) {
		this.owner = owner;
		this.silent = silent;
		this.context = context;
	}

	@Override
	public final void onFailed(int code, String msg) {
		// A failed request is reported the same way as finding no newer version.
		if (!this.silent)
			Toast.makeText(this.context, "没有发现新版本", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(Object result) {
		try {
			JSONObject json = (JSONObject) result;
			// Any msgCode other than 200 counts as no update, and the body is not read.
			if (json.getIntValue("msgCode") != 200) {
				if (!this.silent) {
					Toast.makeText(this.context, "没有发现新版本", Toast.LENGTH_SHORT).show();
				}
			} else {
				json = json.getJSONObject("body");
				String curVersion = json.getString("curVersion");
				String explain = json.getString("explain");
				int isUpdate = json.getIntValue("isUpdate");
				final String url = json.getString("url");
				// isUpdate 0 means the app is current, 1 is an optional update that can be
				// declined, and 2 is a forced update whose only alternative is exiting the app.
				// Any other value does nothing.
				switch (isUpdate) {
					case 0:
						if (!this.silent)
							Toast.makeText(this.context, "当前已经是最新版", Toast.LENGTH_SHORT).show();
						break;
					case 1:
						this.owner.updateDialog = new AlertDialog.Builder(this.owner.context);
						this.owner.updateDialog.setCancelable(false);
						this.owner.updateDialog.setMessage("发现新版本，是否更新？\n\n新版本号:" + curVersion + "\n升级内容:" + explain);
						this.owner.updateDialog.setPositiveButton("更新", new ConfirmUpdateListener(this.owner, url));
						this.owner.updateDialog.setNegativeButton("暂不更新", new CancelUpdateListener(this.owner));
						this.owner.updateDialog.create().show();
						break;
					case 2:
						this.owner.forceUpdateDialog = new AlertDialog.Builder(this.owner.context);
						this.owner.forceUpdateDialog.setMessage("发现重要更新，不更新会影响您的继续使用，是否更新？\n\n新版本号：" + curVersion + "\n升级内容:" + explain);
						this.owner.forceUpdateDialog.setCancelable(false);
						this.owner.forceUpdateDialog.setPositiveButton("更新", new ForceUpdateListener(this.owner, url));
						this.owner.forceUpdateDialog.setNegativeButton("退出", new ExitAppListener(this.owner));
						this.owner.forceUpdateDialog.create().show();
						break;
				}
			}
		} catch (Exception e) {
			// Any parsing or dialog error is only printed, so the user sees nothing.
			e.printStackTrace();
		}
	}
}
