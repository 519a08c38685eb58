package com.ixvelor.sfim.notice.activity.iview;

import com.ixvelor.sfim.greendao.bean.OtherNotices;

import java.util.List;

/**
 * 其他通知列表页面
 */
public interface IViewOtherNoticeList {
    void updateOtherNotices(List<OtherNotices> list);
}
