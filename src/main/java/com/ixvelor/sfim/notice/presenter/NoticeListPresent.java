/*
 * Keeps the notice list in the local GreenDao Notices table and shows it through IViewNoticeList.
 * Each page fetched through HttpNotices is converted to Notices rows and merged into the table by
 * saveDataByDB. updateByDB then re-reads the whole table, newest first, and pushes it to the view.
 * Every failure path also ends in updateByDB, so the view falls back to whatever is cached. init
 * reads the cache on a new thread and asks the view to start a refresh when nothing is stored.
 */
package com.ixvelor.sfim.notice.presenter;

import android.content.Context;
import android.util.Log;

import com.ixvelor.sfim.contact.http.Callback;
import com.ixvelor.sfim.greendao.DBHelper;
import com.ixvelor.sfim.greendao.bean.Notices;
import com.ixvelor.sfim.greendao.bean.NoticesDao;
import com.ixvelor.sfim.notice.activity.iview.IViewNoticeList;
import com.ixvelor.sfim.notice.bean.NoticesResponseJson;
import com.ixvelor.sfim.notice.http.HttpNotices;

import java.util.ArrayList;
import java.util.List;

public class NoticeListPresent {
    private static final String TAG = "NoticeListPresent";
    IViewNoticeList mView;
    private Context mContext;

    /**
     * dao是GreenDao数据库操作 类
     */
    private NoticesDao dao;

    public NoticeListPresent(Context context, IViewNoticeList view) {
        mView = view;
        mContext = context;

        //创建数据库dao(表)
        DBHelper.getInstance(context);
        dao = DBHelper.daoSession.getNoticesDao();
    }

    public void init(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // updateByDB runs on this worker thread, so the view's updateNotices is called
                // from it too. showUpdateNotice is requested when the table is empty or the query
                // failed.
                boolean firstUpdate = updateByDB();
                // 如果本地没数据则调用刷新动作
                if(!firstUpdate) mView.showUpdateNotice();
            }
        }).start();
    }

    public void refresh(Long timeStamp){
        //读取第一页 15条
        HttpNotices.getNotices(mContext, 15, HttpNotices.TYPE_UPDATE, timeStamp, new Callback() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    NoticesResponseJson notices = (NoticesResponseJson) obj;
                    // A response without a body throws here and lands in the catch, which still
                    // redisplays the cached rows.
                    List<NoticesResponseJson.BodyEntity.NoticesEntity> result = notices.getBody().getNotices();
                    // 将json转换成 数据库中的GreenDao bean(以str存储)， 存入数据库
                    List<Notices> resultDB = new ArrayList<Notices>();
                    for (NoticesResponseJson.BodyEntity.NoticesEntity data : result) {
                        // The numeric notice id becomes the string primary key, for example 42
                        // becomes "42", so a notice fetched again maps to the same row.
                        Notices datum = new Notices(data.getNoticeId()+"", data.getAuthor(), data.getContent()
                                , data.getFlag(), data.getHtext(), data.getTimeStamp(), data.getTitle(), data.getUrl());
                        resultDB.add(datum);
                    }

                    saveDataByDB(resultDB);
                    updateByDB(); //刷新页面
                    Log.i(TAG, "success getNotices from net");
                } catch (Exception e) {
                    e.printStackTrace();
                    updateByDB();
                    Log.e(TAG, "fail getNotices from net");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.e(TAG, "fail getNotices from net");
                updateByDB();
            }
        });
    }


    /**
     * 读取历史清单
     */
    public void updateByHttp(int type, Long timeStamp){
        // Does the same conversion and merge as refresh. The type selects HttpNotices.TYPE_UPDATE
        // or TYPE_LOAD_MORE, and the timeStamp is passed on unchanged.
        HttpNotices.getNotices(mContext, type, timeStamp, new Callback() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    NoticesResponseJson notices = (NoticesResponseJson) obj;
                    List<NoticesResponseJson.BodyEntity.NoticesEntity> result = notices.getBody().getNotices();
                    // 将json转换成 数据库中的GreenDao bean(以str存储)， 存入数据库
                    List<Notices> resultDB = new ArrayList<Notices>();
                    for (NoticesResponseJson.BodyEntity.NoticesEntity data : result) {
                        Notices datum = new Notices(data.getNoticeId()+"", data.getAuthor(), data.getContent()
                                , data.getFlag(), data.getHtext(), data.getTimeStamp(), data.getTitle(), data.getUrl());
                        resultDB.add(datum);
                    }

                    saveDataByDB(resultDB);
                    updateByDB(); //刷新页面
                    Log.i(TAG, "success getNotices from net");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "fail getNotices from net");
                    updateByDB();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.e(TAG, "fail getNotices from net");
                updateByDB();
            }
        });
    }

    /**
     * 本地数据存储到db
     */
    final boolean saveDataByDB(List<Notices> newMessages){

        // Rows are written one at a time. The first failure returns false, leaving earlier rows
        // stored and later rows unwritten.
        for(Notices data : newMessages){
            try {
                Notices stored = dao.load(data.getNoticeId());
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
                return false;
            }
        }
        return true;
    }

    /**
    *  从dao里面 获取数据刷新页面
    */
    public boolean updateByDB(){
        List<Notices> notices;
        boolean result;
        try {
            // The full table is read on every call, sorted by TimeStamp descending.
            notices = dao.queryBuilder().orderDesc(NoticesDao.Properties.TimeStamp).list();
            result = notices.size()>0;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query returns false without touching the view. A view exception below is
            // swallowed, and the row-count result is still returned.
            return false;
        }
        try {
            mView.updateNotices(notices);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void hasRead(Notices data) {
        try {
            // The passed entity is changed before writing, so if the update throws, the object
            // reads as read while the row does not.
            data.setIsread(true);
            dao.update(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeItem(Notices data) {
        try {
            // Unlike removeAll, this does not call updateByDB, so the caller must update its own
            // list.
            dao.delete(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeAll() {
        try {
            dao.deleteAll();
            updateByDB();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
