/*
 * Contract for checking a given installed version against the available updates.
 */
package com.ixvelor.sfim.me.service;

import android.content.Context;

/**
 * 程序更新的服务类
 */
public abstract interface AppUpdater {
	public abstract void checkUpdate(Context context, String version);
}
