/*
 * A container that detects vertical pull gestures by watching touches as they pass through
 * dispatchTouchEvent, without consuming them, so the content still scrolls normally. On release it
 * compares the finger's travel with a threshold and asks the subclass whether the content is at
 * its top or bottom. It then sets refreshing and calls the listener. refreshing blocks new
 * triggers until onRefreshComplete.
 */
package com.ixvelor.sfim.common.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新/上拉加载的容器：内容视图在顶端继续下拉（或在底端继续上拉）超过阈值后松手即回调监听。
 * 子类提供内容视图并判断是否已到顶端/底端。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    /**
     * -1 means no gesture is being tracked; a down inside the view gives a y of at least 0.
     */
    private float downY = -1;
    private final int threshold;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Four touch slops, for example 32 pixels when the slop is 8.
        threshold = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    /** 刷新中的提示显示/隐藏 */
    protected abstract void showRefreshing(boolean show);

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Must be called after every triggered refresh, pull-up included; otherwise refreshing stays
     * true and every later pull is ignored.
     */
    public void onRefreshComplete() {
        refreshing = false;
        showRefreshing(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && !refreshing && listener != null) {
                    // A positive dy means the finger moved down: a down at 100 and an up at 150
                    // gives 50, which passes a threshold of 32 for a pull-down, while an up at 40
                    // gives -60, a pull-up.
                    float dy = event.getY() - downY;
                    if (dy > threshold && isReadyForPullDown()) {
                        refreshing = true;
                        showRefreshing(true);
                        listener.onPullDownToRefresh();
                    } else if (-dy > threshold && isReadyForPullUp()) {
                        // A pull-up sets refreshing but does not call showRefreshing, so no
                        // indicator appears for it.
                        refreshing = true;
                        listener.onPullUpToRefresh();
                    }
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        // The event is always passed on, so the same gesture also scrolls the content.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 刷新回调（实现onPullDownToRefresh/onPullUpToRefresh或onRefresh/onLoadMore之一）
     */
    public interface OnRefreshListener<V extends View> {
        /**
         * The defaults link the two naming pairs, so overriding either pair is enough.
         */
        default void onPullDownToRefresh() {
            onRefresh();
        }

        default void onPullUpToRefresh() {
            onLoadMore();
        }

        default void onRefresh() {
        }

        default void onLoadMore() {
        }
    }
}
