/*
 * greenDAO mapping for OTHER_NOTICES, keyed by an _id that SQLite assigns. bindValues fills
 * statement slots 1 to 7 in Properties order, and readEntity reads columns offset to offset + 6.
 * After an insert, the new row id is copied into the entity.
 */
package com.ixvelor.sfim.greendao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixvelor.sfim.greendao.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class OtherNoticesDao extends AbstractDao<OtherNotices, Long> {
    public static final String TABLENAME = "OTHER_NOTICES";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property TimeStamp = new Property(4, Long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property Isread = new Property(6, boolean.class, "isread", false, "ISREAD");
    }

    public OtherNoticesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db) {
        // _id as INTEGER PRIMARY KEY aliases the SQLite row id, so inserting a NULL id lets SQLite
        // choose one.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"OTHER_NOTICES\" (\"_id\" INTEGER PRIMARY KEY, \"CODE\" TEXT,"
                + " \"TITLE\" TEXT, \"CONTENT\" TEXT, \"TIME_STAMP\" INTEGER, \"URL\" TEXT, \"ISREAD\" INTEGER NOT NULL)");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OtherNotices entity) {
        stmt.clearBindings();
        // A null id leaves slot 1 unbound, that is NULL, which lets SQLite assign the id.
        Binder.number(stmt, 1, entity.getId());
        Binder.text(stmt, 2, entity.getCode());
        Binder.text(stmt, 3, entity.getTitle());
        Binder.text(stmt, 4, entity.getContent());
        Binder.number(stmt, 5, entity.getTimeStamp());
        Binder.text(stmt, 6, entity.getUrl());
        stmt.bindLong(7, entity.getIsread() ? 1L : 0L);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected OtherNotices readEntity(Cursor cursor, int offset) {
        OtherNotices entity = new OtherNotices();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, OtherNotices entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimeStamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any non-zero value reads as true.
        entity.setIsread(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(OtherNotices entity, long rowId) {
        // Example: an entity inserted with a null id that SQLite numbers 7 now has id 7, so later
        // updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(OtherNotices entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
