package com.ixvelor.sfim.notice.activity.iview;

import com.ixvelor.sfim.greendao.bean.MsgColumn;

import java.util.List;

/**
 * 消息栏目页面
 */
public interface IViewNotice {
    void updateMsgColumns(List<MsgColumn> list);
}
