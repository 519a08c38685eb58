/*
 * String helper for building SQL literals.
 */
package com.ixvelor.sfim.db.core;

/**
 * SQL字符串工具
 */
public final class SqlUtil {
	private SqlUtil() {
	}

	/**
	 * 转义单引号, 供单引号内的SQL字面量使用
	 */
	public static String escape(String value) {
		// Example: O'Neil becomes O''Neil.
		return value == null ? null : value.replace("'", "''");
	}
}
