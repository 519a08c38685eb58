/*
 * Keeps one SQLiteOpenHelper on notices.db per application context, with a matching static
 * DaoSession. getInstance opens the database, creating the three notice tables on first use.
 */
package com.ixvelor.sfim.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvelor.sfim.greendao.bean.MsgColumnDao;
import com.ixvelor.sfim.greendao.bean.NoticesDao;
import com.ixvelor.sfim.greendao.bean.OtherNoticesDao;

/**
 * 通知公告的本地库(greenDAO)：打开一次，之后通过daoSession取各表的dao
 */
public final class DBHelper extends SQLiteOpenHelper {
    public static DaoSession daoSession;
    private static DBHelper instance;
    private final Context context;

    private DBHelper(Context context) {
        super(context, "notices.db", null, 1);
        this.context = context;
    }

    public static synchronized DBHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context rebuilds both the helper and daoSession.
        if (instance == null || instance.context != app) {
            instance = new DBHelper(app);
            // getWritableDatabase creates the file and runs onCreate when needed. daoSession is
            // non-null only after getInstance and until reset.
            daoSession = new DaoSession(instance.getWritableDatabase());
        }
        return instance;
    }

    /** Closes the notice database; the next getInstance opens it afresh. */
    public static synchronized void reset() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
        daoSession = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        NoticesDao.createTable(db);
        OtherNoticesDao.createTable(db);
        MsgColumnDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
