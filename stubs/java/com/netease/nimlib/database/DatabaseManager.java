// Stand-in for the NIM SDK's DatabaseManager: hands out the one Database over the in-memory team tables.
package com.netease.nimlib.database;

public final class DatabaseManager {
    private static final DatabaseManager instance = new DatabaseManager();
    private final Database database = new Database();

    public static DatabaseManager getInstance() {
        return instance;
    }

    public Database getDatabase() {
        return database;
    }
}
