/*
 * Holds the context, views and handler used to show a new-message tip over the list. Its
 * hideTipTask, a HideTipTask bound to this helper, hides tipView when run. The controller creates
 * a helper only when the chat is not read-only.
 */
package com.ixvelor.sfim.session.action;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.ixvelor.sfim.common.ui.listview.MessageListView;

/**
 * 收到新消息提示控制
 */
public final class MessageTipHelper {
    private View rootView;
    View tipView;
    private Context context;
    private Handler handler;
    private MessageListView listView;
    private Runnable hideTipTask = new HideTipTask(this);

   public MessageTipHelper(Context context, View rootView, MessageListView listView, Handler handler) {
        this.context = context;
        this.rootView = rootView;
        this.listView = listView;
        this.handler = handler;
   }
}
