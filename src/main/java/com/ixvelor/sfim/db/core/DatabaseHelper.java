/*
 * Base for the app's SQLite helpers: the constructor opens the file and reruns the subclass
 * schema's scripts whenever the summed version changes.
 */
package com.ixvelor.sfim.db.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库辅助: 打开给定路径的库, 按 getSchema() 建表
 */
public abstract class DatabaseHelper {
	private final SQLiteDatabase db;

	// The password is ignored: the database is plain SQLite, not encrypted.
	public DatabaseHelper(Context context, String dbFilePath, String password) {
		db = context.openOrCreateDatabase(dbFilePath, Context.MODE_PRIVATE, null);
		// The stored version is the sum of the script versions; when it differs, every script
		// runs again (each one drops or creates its table itself).
		TableSchema.TableDef[] tables = getSchema().tables;
		// Example: scripts of version 1 and 2 give 3; raising the first to 2 gives 4 and every
		// script runs. Only a change of the sum triggers a run.
		int version = 0;
		for (TableSchema.TableDef table : tables) {
			version += table.script.version;
		}
		if (db.getVersion() != version) {
			db.beginTransaction();
			try {
				for (TableSchema.TableDef table : tables) {
					for (String sql : table.script.getStatements()) {
						db.execSQL(sql);
					}
				}
				// The version is written inside the transaction, so a failing script keeps the old
				// version and the scripts run again on the next open.
				db.setVersion(version);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Called from this constructor before the subclass's fields are set, so it must not depend on
	 * them.
	 */
	protected abstract TableSchema getSchema();

	public Cursor query(String sql) {
		return db.rawQuery(sql, null);
	}

	public void execSql(String sql) {
		db.execSQL(sql);
	}
}
