/*
 * Binds optional values to a DAO statement.
 */
package com.ixvelor.sfim.greendao.bean;

import android.database.sqlite.SQLiteStatement;

/**
 * 给DAO语句绑定可为空的值
 */
final class Binder {
    /**
     * A null value is left unbound, which after clearBindings stores SQL NULL.
     */
    static void text(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    static void number(SQLiteStatement stmt, int index, Number value) {
        if (value != null) {
            // Integer and Long both go in as long.
            stmt.bindLong(index, value.longValue());
        }
    }
}
