// Stand-in for the NIM SDK's TeamIdUtils: quotes a value for an SQL string literal.
package com.netease.nimlib.database.util;

public final class TeamIdUtils {
    public static String escape(String value) {
        return value == null ? "" : value.replace("'", "''");
    }
}
