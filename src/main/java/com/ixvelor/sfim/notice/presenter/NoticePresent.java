/*
 * Backs the notice landing screen: it lists MsgColumn rows through IViewNotice and counts unread
 * items in the OtherNotices and Notices tables. All three DAOs are read from the static
 * DBHelper.daoSession. init loads the columns on a new thread. The counting methods query on the
 * caller's thread and return 0 when a query throws.
 */
package com.ixvelor.sfim.notice.presenter;

import android.content.Context;
import android.util.Log;

import com.ixvelor.sfim.common.util.log.LogUtil.AppLogger;
import com.ixvelor.sfim.greendao.DBHelper;
import com.ixvelor.sfim.greendao.bean.MsgColumn;
import com.ixvelor.sfim.greendao.bean.MsgColumnDao;
import com.ixvelor.sfim.greendao.bean.Notices;
import com.ixvelor.sfim.greendao.bean.NoticesDao;
import com.ixvelor.sfim.greendao.bean.OtherNotices;
import com.ixvelor.sfim.greendao.bean.OtherNoticesDao;
import com.ixvelor.sfim.notice.activity.iview.IViewNotice;

import java.util.List;

public class NoticePresent {
    private static final String TAG = "NoticePresent";
    private IViewNotice mView;
    private Context mContext;

    /**
     * dao是GreenDao数据库操作 类
     */
    private MsgColumnDao dao;
    private OtherNoticesDao otherNoticesDao;
    private NoticesDao noticesDao;

    public NoticePresent(Context mContext, IViewNotice mView) {
        this.mView = mView;
        this.mContext = mContext;

        //创建数据库dao(表)
        DBHelper.getInstance(mContext);
        dao = DBHelper.daoSession.getMsgColumnDao();

        DBHelper.getInstance(mContext);
        otherNoticesDao = DBHelper.daoSession.getOtherNoticesDao();

        DBHelper.getInstance(mContext);
        noticesDao = DBHelper.daoSession.getNoticesDao();
    }

    public void init() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateByDB();
            }
        }).start();
    }

    /**
     * The loop sits inside a single try, so the first failing row ends the save. insertOrReplace
     * overwrites a row with the same key entirely, read state included.
     */
    private void saveDataByDB(List<MsgColumn> newMessages) {
        try {
            for (MsgColumn data : newMessages) {
                AppLogger.writeLog(TAG, data.toString());
                dao.insertOrReplace(data);
            }
            Log.i(TAG, "success saveDataByDB fnet");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "fail saveDataByDB from net");
            AppLogger.writeLog(TAG, e.getMessage());
        }
    }

    public void insertNotice(Notices data) {
        // A plain insert with no lookup, unlike the list presenters' saveDataByDB, so no read
        // state is carried over from a stored row.
        noticesDao.insert(data);
    }

    public void insertOtherNotice(OtherNotices data) {
        otherNoticesDao.insert(data);
    }

    public void updateByDB() {
        // There is no try here: a query or view exception propagates to the caller, which in init
        // is the worker thread.
        List<MsgColumn> columns = dao.queryBuilder().orderAsc(MsgColumnDao.Properties.Code).list();

        mView.updateMsgColumns(columns);
    }

    public int getUnReadNumb(String code) {
        int unReadNumb = 0;
        try {
            // Counts by loading every matching row and taking the list size. Both conditions must
            // hold, so only unread rows with this code are counted.
            List<OtherNotices> messages = otherNoticesDao.queryBuilder().where(OtherNoticesDao.Properties.Code.eq(code), OtherNoticesDao.Properties.Isread.eq(false)).list();
            unReadNumb = messages.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unReadNumb;
    }

    public int getTotalUnReadNumb() {
        int unReadNumb = 0;
        try {
            // Same as getUnReadNumb without the code filter, so it counts unread rows across all
            // codes.
            List<OtherNotices> messages = otherNoticesDao.queryBuilder().where(OtherNoticesDao.Properties.Isread.eq(false)).list();
            unReadNumb = messages.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unReadNumb;
    }

    public int getNoticeUnReadNumb() {
        int unReadNumb = 0;
        try {
            // Counts the Notices table, which NoticeListPresent fills, not OtherNotices.
            List<Notices> messages = noticesDao.queryBuilder().where(NoticesDao.Properties.Isread.eq(false)).list();
            unReadNumb = messages.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unReadNumb;
    }

}
