/*
 * Supplies the script for the buddylist contact table: it drops any existing table, recreates it
 * with one row per account and department pair, and adds an index on account.
 */
package com.ixvelor.sfim.contact;

import com.ixvelor.sfim.db.core.TableSchema;

/**
 * 联系人表定义
 */
final class BuddyTableSchema extends TableSchema.TableScript {
	BuddyTableSchema() {
		super(2);
	}

	@Override
	protected final String[] getStatements() {
		// The drop runs first, so every run of this script discards all stored contacts; the
		// composite key lets one account hold a separate row for each dept_id.
		return new String[] {
                "DROP TABLE if exists buddylist",
				"CREATE TABLE IF NOT EXISTS buddylist("
						+ " account TEXT, "
						+ " name TEXT,"
						+ " icon TEXT,"
						+ " gender INTEGER,"
						+ " type INTEGER,"
						+ " birthday TEXT,"
						+ " signature TEXT,"
						+ " pinyin TEXT,"
                        + " py TEXT,"
						+ " revision TEXT,"
                        + " mobile TEXT,"
						+ " telephone TEXT,"
						+ " email TEXT,"
						+ " dept_id INTEGER,"
						+ " dept_name TEXT,"
						+ " position TEXT,"
                        + " favorite INTEGER,"
                        + " coworker INTEGER,"
						+ " PRIMARY KEY(account, dept_id))",
				"CREATE INDEX IF NOT EXISTS account on buddylist(account)" };
	}
}
