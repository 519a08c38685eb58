/*
 * Shows the OtherNotices table through IViewOtherNoticeList, newest first, and records read state
 * and deletions in it. init reads the table on a new thread. hasRead, removeItem and removeAll
 * write straight through the DAO and swallow any exception.
 */
package com.ixvelor.sfim.notice.presenter;

import android.content.Context;
import android.util.Log;

import com.ixvelor.sfim.greendao.DBHelper;
import com.ixvelor.sfim.greendao.bean.OtherNotices;
import com.ixvelor.sfim.greendao.bean.OtherNoticesDao;
import com.ixvelor.sfim.notice.activity.iview.IViewOtherNoticeList;

import java.util.List;

public class OtherNoticeListPresent {
    private static final String TAG = "OtherNoticeListPresent";
    private IViewOtherNoticeList mView;
    private Context mContext;

    /**
     * dao是GreenDao数据库操作 类
     */
    private OtherNoticesDao dao;


    public OtherNoticeListPresent(Context mContext, IViewOtherNoticeList mView) {
        this.mView = mView;
        this.mContext = mContext;
        //创建数据库dao(表)
        DBHelper.getInstance(mContext);
        dao = DBHelper.daoSession.getOtherNoticesDao();
    }

    public void init() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateByDB();
            }
        }).start();
    }

    private void saveDataByDB(List<OtherNotices> newMessages) {

        // Each row has its own try, so a failing row is logged and skipped and the loop goes on.
        // NoticeListPresent, by contrast, stops at the first failure.
        for (OtherNotices data : newMessages) {
            try {
                // Rows are looked up by getId. An existing row keeps its isread value, and a new
                // row starts unread.
                OtherNotices stored = dao.load(data.getId());
                if (stored == null) {//如果db里面没有该数据则插入一条数据
                    // isRead false = 未读
                    data.setIsread(false);
                    dao.insert(data);
                } else {
                    // 如果db里面有该数据则 更新一条，且继承 已读 属性
                    data.setIsread(stored.getIsread());
                    dao.update(data);
                }
                Log.i(TAG, "success saveDataByDB from net");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "fail saveDataByDB from netdata:" + data.toString());
            }
        }
    }

    public boolean updateByDB() {
        // Unguarded, so a query or view exception reaches the caller. The return value is true
        // only when the table holds at least one row.
        List<OtherNotices> notices = dao.queryBuilder().orderDesc(OtherNoticesDao.Properties.TimeStamp).list();
        boolean result = notices.size() > 0;
        mView.updateOtherNotices(notices);
        return result;
    }

    public void hasRead(OtherNotices data) {
        try {
            data.setIsread(true);
            dao.update(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeItem(OtherNotices data) {
        try {
            dao.delete(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeAll() {
        try {
            // Clears the table without calling updateByDB, so the view keeps its old list until
            // something refreshes it.
            dao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
