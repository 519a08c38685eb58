/*
 * greenDAO mapping for MSG_COLUMN, with the CODE text as primary key and NAME optional. bindValues
 * writes an entity to an insert or update statement and readEntity reads a cursor row back, both
 * in Properties order.
 */
package com.ixvelor.sfim.greendao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixvelor.sfim.greendao.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MsgColumnDao extends AbstractDao<MsgColumn, String> {
    public static final String TABLENAME = "MSG_COLUMN";

    public static class Properties {
        /**
         * The first argument is the column position: statement slot is position + 1, cursor column
         * is offset + position.
         */
        public final static Property Code = new Property(0, String.class, "code", true, "CODE");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public MsgColumnDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"MSG_COLUMN\" (\"CODE\" TEXT PRIMARY KEY NOT NULL, \"NAME\" TEXT)");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MsgColumn entity) {
        stmt.clearBindings();
        Binder.text(stmt, 1, entity.getCode());
        Binder.text(stmt, 2, entity.getName());
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    protected MsgColumn readEntity(Cursor cursor, int offset) {
        MsgColumn entity = new MsgColumn();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, MsgColumn entity, int offset) {
        entity.setCode(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected String updateKeyAfterInsert(MsgColumn entity, long rowId) {
        // The key is the code the entity already holds, not the SQLite row id.
        return entity.getCode();
    }

    @Override
    protected String getKey(MsgColumn entity) {
        return entity == null ? null : entity.getCode();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
