/*
 * greenDAO session over the notice database. It builds one DAO per table on the same
 * SQLiteDatabase and registers each under its entity class, so session calls that take an entity
 * find the right DAO. DBHelper creates it right after opening the database.
 */
package com.ixvelor.sfim.greendao;

import android.database.sqlite.SQLiteDatabase;

import com.ixvelor.sfim.greendao.bean.MsgColumn;
import com.ixvelor.sfim.greendao.bean.MsgColumnDao;
import com.ixvelor.sfim.greendao.bean.Notices;
import com.ixvelor.sfim.greendao.bean.NoticesDao;
import com.ixvelor.sfim.greendao.bean.OtherNotices;
import com.ixvelor.sfim.greendao.bean.OtherNoticesDao;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

public final class DaoSession extends AbstractDaoSession {
    private final NoticesDao noticesDao;
    private final OtherNoticesDao otherNoticesDao;
    private final MsgColumnDao msgColumnDao;

    public DaoSession(SQLiteDatabase db) {
        super(db);
        // DaoConfig reads the table name and columns from the DAO class passed in.
        noticesDao = new NoticesDao(new DaoConfig(db, NoticesDao.class), this);
        otherNoticesDao = new OtherNoticesDao(new DaoConfig(db, OtherNoticesDao.class), this);
        msgColumnDao = new MsgColumnDao(new DaoConfig(db, MsgColumnDao.class), this);
        registerDao(Notices.class, noticesDao);
        registerDao(OtherNotices.class, otherNoticesDao);
        registerDao(MsgColumn.class, msgColumnDao);
    }

    public NoticesDao getNoticesDao() {
        return noticesDao;
    }

    public OtherNoticesDao getOtherNoticesDao() {
        return otherNoticesDao;
    }

    public MsgColumnDao getMsgColumnDao() {
        return msgColumnDao;
    }
}
