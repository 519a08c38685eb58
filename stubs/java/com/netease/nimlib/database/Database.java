// Stand-in for the NIM SDK's database: the statements the SDK's own code issues ("select COLS from T where ...",
// "delete from T where ...", "update T set C='v' where ..."; conditions col='value' joined by "and") run over the
// in-memory tables team (id, name, creator, valid_flag) and tuser (tid, account, nick) kept by team.TeamCache.
package com.netease.nimlib.database;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.netease.nimlib.team.TeamCache;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Database {
    private static final Pattern SELECT = Pattern.compile("(?is)\\s*select\\s+(.+?)\\s+from\\s+(\\w+)(?:\\s+where\\s+(.*))?");
    private static final Pattern DELETE = Pattern.compile("(?is)\\s*delete\\s+from\\s+(\\w+)(?:\\s+where\\s+(.*))?");
    private static final Pattern UPDATE = Pattern.compile("(?is)\\s*update\\s+(\\w+)\\s+set\\s+(\\w+)\\s*=\\s*'((?:[^']|'')*)'(?:\\s+where\\s+(.*))?");
    private static final Pattern CONDITION = Pattern.compile("(\\w+)\\s*=\\s*'((?:[^']|'')*)'");

    /**
     * Unlike SQLite, which runs any valid statement, this stub runs only the select shape matched
     * by SELECT here and throws IllegalArgumentException for any other SQL; delete and update go
     * through exec.
     */
    public Cursor rawQuery(String sql) {
        Matcher m = SELECT.matcher(sql);
        if (!m.matches()) {
            throw new IllegalArgumentException("unsupported query: " + sql);
        }
        String[] columns = m.group(1).trim().split("\\s*,\\s*");
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, String> row : TeamCache.rows(m.group(2).toLowerCase())) {
            if (matches(row, m.group(3))) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row.get(columns[i].toLowerCase());
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    public void exec(String sql) {
        Matcher m = DELETE.matcher(sql);
        if (m.matches()) {
            for (Map<String, String> row : TeamCache.rows(m.group(1).toLowerCase())) {
                if (matches(row, m.group(2))) {
                    TeamCache.deleteRow(m.group(1).toLowerCase(), row);
                }
            }
            return;
        }
        m = UPDATE.matcher(sql);
        if (m.matches()) {
            for (Map<String, String> row : TeamCache.rows(m.group(1).toLowerCase())) {
                if (matches(row, m.group(4))) {
                    TeamCache.updateRow(m.group(1).toLowerCase(), row, m.group(2).toLowerCase(), m.group(3).replace("''", "'"));
                }
            }
            return;
        }
        throw new IllegalArgumentException("unsupported statement: " + sql);
    }

    /**
     * Unlike SQL, every col='value' pair in the where clause must hold, whatever joins the pairs,
     * so "or" acts as "and". A later pair for the same column replaces an earlier one, and values
     * compare as exact strings.
     */
    private static boolean matches(Map<String, String> row, String where) {
        if (where == null) {
            return true;
        }
        Map<String, String> conditions = new LinkedHashMap<>();
        Matcher m = CONDITION.matcher(where);
        while (m.find()) {
            conditions.put(m.group(1).toLowerCase(), m.group(2).replace("''", "'"));
        }
        for (Map.Entry<String, String> condition : conditions.entrySet()) {
            if (!condition.getValue().equals(row.get(condition.getKey()))) {
                return false;
            }
        }
        return true;
    }
}
