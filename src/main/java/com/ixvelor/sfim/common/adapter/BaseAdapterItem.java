/*
 * Base for a list row's holder. BaseListAdapter creates it through the no-argument constructor,
 * inflates getLayoutId, then calls attach and findViews once. Before each bindData it sets
 * position. Both the layout and the bind chains end in a method that returns 0 or does nothing.
 */
package com.ixvelor.sfim.common.adapter;

import android.content.Context;
import android.view.View;

/**
 * 列表行的ViewHolder基类，由BaseListAdapter通过无参构造创建。
 * 生命周期：布局id → 查找控件（一次）→ 绑定数据（每次显示）→ 回收。
 * 子类在findViews里查找控件；布局id与绑定各覆盖其中一个名字（getLayoutId/getResId/getLayoutResId，
 * bind/bindData/onBindData），其余名字依次落到它上面。
 */
public abstract class BaseAdapterItem {
    /** 行的根视图（同一个视图的三个名字） */
    public View view;
    public View itemView;
    public View rootView;

    public Context context;
    public BaseListAdapter adapter;
    /** 当前绑定的位置 */
    public int position;

    protected int getLayoutId() {
        return getResId();
    }

    protected int getResId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        // End of the layout chain; a subclass must override one of the three names to give a real
        // layout.
        return 0;
    }

    protected void findViews() {
    }

    protected void bindData(Object item) {
        onBindData(item);
    }

    protected void onBindData(Object item) {
        bind(item);
    }

    protected void bind(Object item) {
    }

    /**
     * 行视图移入回收堆时调用
     */
    protected void onViewRecycled() {
    }

    protected BaseListAdapter getAdapter() {
        return adapter;
    }

    protected boolean isFirst() {
        return position == 0;
    }

    /**
     * False without an adapter; with 5 items, only position 4 is last.
     */
    protected boolean isLast() {
        return adapter != null && position == adapter.getCount() - 1;
    }

    /**
     * Package-private and final, so only the adapter sets these fields, and it does so before
     * findViews runs.
     */
    final void attach(Context context, BaseListAdapter adapter, View root) {
        this.context = context;
        this.adapter = adapter;
        view = root;
        itemView = root;
        rootView = root;
    }
}
