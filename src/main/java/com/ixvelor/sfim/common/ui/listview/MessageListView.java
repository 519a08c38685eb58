/*
 * Adds touch notifications to the auto-loading list: each new touch on the list notifies
 * loadListener and eventListener before normal handling, while scrolling and loading stay in
 * AutoRefreshListView.
 */
package com.ixvelor.sfim.common.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 消息列表：用户开始触摸滑动列表时通知监听方（用于收起键盘和面板）
 */
public class MessageListView extends AutoRefreshListView {
    public MessageListListener loadListener;
    public OnListEventListener eventListener;

    public MessageListView(Context context) {
        super(context);
    }

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN counts, so each gesture notifies once rather than on every move; the
        // result of super is returned, so scrolling is unchanged.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (loadListener != null) {
                loadListener.scheduleScroll();
            }
            if (eventListener != null) {
                eventListener.onListEvent();
            }
        }
        return super.onTouchEvent(event);
    }

    public interface MessageListListener {
        void scheduleScroll();
    }

    public interface OnListEventListener {
        void onListEvent();
    }
}
