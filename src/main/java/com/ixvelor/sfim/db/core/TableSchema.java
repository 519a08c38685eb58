/*
 * Describes a database as an ordered array of tables, each with a versioned script. DatabaseHelper
 * sums the versions and runs the statements in array order.
 */
package com.ixvelor.sfim.db.core;

/**
 * 库表定义
 */
public abstract class TableSchema {
	final TableDef[] tables;

	protected TableSchema(TableDef[] tables) {
		this.tables = tables;
	}

	/**
	 * 表定义: 表名及其建表脚本
	 */
	public static final class TableDef {
		final String tableName;
		TableScript script;

		public TableDef(String tableName) {
			this.tableName = tableName;
		}

		/**
		 * Every TableDef needs a script before DatabaseHelper reads it.
		 */
		public final TableDef withScript(TableScript script) {
			this.script = script;
			return this;
		}
	}

	/**
	 * 建表脚本, 带版本号
	 */
	public abstract static class TableScript {
		final int version;

		protected TableScript(int version) {
			this.version = version;
		}

		protected abstract String[] getStatements();
	}
}
