/*
 * Holds the per-account contact database access for the whole app. It is one eager instance whose
 * contactDao and deptDao stay null until init first runs. Each later init points them at the newly
 * opened database.
 */
package com.ixvelor.sfim.data;

import android.content.Context;

import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.contact.ContactDao;
import com.ixvelor.sfim.contact.ContactDbHelper;
import com.ixvelor.sfim.sync.DeptDao;

import java.io.File;

/**
 * 当前登录用户的数据: 联系人库及其表操作
 */
public final class AppDataManager {

	private static AppDataManager instance = new AppDataManager();

	public ContactDao contactDao;
	public DeptDao deptDao;

	private AppDataManager() {}

	public static AppDataManager getInstance() {
		return instance;
	}

	/**
	 * 打开当前帐号(AppContext.account)的联系人库, 位于 files/<帐号>/contact.db
	 */
	public void init(Context context) {
		// The database directory is named after the account under the app's files directory, so
		// each account gets its own file.
		ContactDbHelper db = new ContactDbHelper(context,
				new File(context.getFilesDir(), AppContext.account).getPath(), AppContext.account);
		// 帐号切换时沿用同一组表操作对象(各处已持有), 只换库
		if (contactDao == null) {
			contactDao = new ContactDao(db);
			deptDao = new DeptDao(db);
		} else {
			contactDao.db = db;
			deptDao.db = db;
		}
	}
}
