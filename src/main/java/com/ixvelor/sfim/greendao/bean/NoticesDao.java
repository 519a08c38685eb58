/*
 * greenDAO mapping for NOTICES, keyed by NOTICE_ID text. createTable declares nine columns,
 * bindValues fills statement slots 1 to 9, and readEntity reads columns offset to offset + 8. The
 * column order, these slots and the Properties ordinals must agree, or values land in the wrong
 * field.
 */
package com.ixvelor.sfim.greendao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixvelor.sfim.greendao.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class NoticesDao extends AbstractDao<Notices, String> {
    public static final String TABLENAME = "NOTICES";

    public static class Properties {
        public final static Property NoticeId = new Property(0, String.class, "noticeId", true, "NOTICE_ID");
        public final static Property Author = new Property(1, String.class, "author", false, "AUTHOR");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Flag = new Property(3, Integer.class, "flag", false, "FLAG");
        public final static Property Htext = new Property(4, Integer.class, "htext", false, "HTEXT");
        public final static Property TimeStamp = new Property(5, Long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        /**
         * A boolean stored in an INTEGER NOT NULL column.
         */
        public final static Property Isread = new Property(8, boolean.class, "isread", false, "ISREAD");
    }

    public NoticesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS leaves an existing table and its rows untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"NOTICES\" (\"NOTICE_ID\" TEXT PRIMARY KEY NOT NULL, \"AUTHOR\" TEXT,"
                + " \"CONTENT\" TEXT, \"FLAG\" INTEGER, \"HTEXT\" INTEGER, \"TIME_STAMP\" INTEGER, \"TITLE\" TEXT,"
                + " \"URL\" TEXT, \"ISREAD\" INTEGER NOT NULL)");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Notices entity) {
        stmt.clearBindings();
        Binder.text(stmt, 1, entity.getNoticeId());
        Binder.text(stmt, 2, entity.getAuthor());
        Binder.text(stmt, 3, entity.getContent());
        Binder.number(stmt, 4, entity.getFlag());
        Binder.number(stmt, 5, entity.getHtext());
        Binder.number(stmt, 6, entity.getTimeStamp());
        Binder.text(stmt, 7, entity.getTitle());
        Binder.text(stmt, 8, entity.getUrl());
        // Always bound, as 1 or 0, because ISREAD is NOT NULL; a stored 1 reads back as true.
        stmt.bindLong(9, entity.getIsread() ? 1L : 0L);
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected Notices readEntity(Cursor cursor, int offset) {
        Notices entity = new Notices();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Notices entity, int offset) {
        entity.setNoticeId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setAuthor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // INTEGER columns come back boxed, or null when the column is NULL.
        entity.setFlag(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setHtext(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTimeStamp(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any non-zero value reads as true.
        entity.setIsread(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected String updateKeyAfterInsert(Notices entity, long rowId) {
        // The key is the notice id the entity already carries, so the row id from the insert is
        // ignored.
        return entity.getNoticeId();
    }

    @Override
    protected String getKey(Notices entity) {
        return entity == null ? null : entity.getNoticeId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
