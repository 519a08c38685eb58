package com.ixvelor.sfim.notice.activity.iview;

import com.ixvelor.sfim.greendao.bean.Notices;

import java.util.List;

/**
 * 通知列表页面
 */
public interface IViewNoticeList {
    void showUpdateNotice();

    void updateNotices(List<Notices> list);
}
