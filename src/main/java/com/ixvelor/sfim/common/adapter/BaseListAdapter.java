/*
 * Adapts a List to an AbsListView, and an AdapterDelegate picks the holder class for each
 * position. getView reuses a convertView only when its tagged holder has exactly that class;
 * otherwise it builds a new holder and row. View-type indices are handed out per holder class, in
 * order of first request. Rows moved to the scrap heap notify their holder.
 */
package com.ixvelor.sfim.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用列表适配器：由AdapterDelegate决定每个位置的ViewHolder类，ViewHolder作为行视图的tag
 */
public class BaseListAdapter extends BaseAdapter implements AbsListView.RecyclerListener {
    protected final Context context;
    public List<?> items;
    protected final AdapterDelegate delegate;
    private final LayoutInflater inflater;
    // ViewHolder类 → 视图类型下标(0..n-1)
    private final Map<Class<?>, Integer> viewTypes = new HashMap<>();

    public BaseListAdapter(Context context, List<?> items, AdapterDelegate delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and getItem likewise returns null for a null list or an
        // out-of-range position.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Kept at 1 or more, as the framework requires, even if the delegate reports less.
        return Math.max(1, delegate.getViewTypeCount());
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> holderClass = delegate.getHolderClass(position);
        Integer type = viewTypes.get(holderClass);
        if (type == null) {
            // Classes get indices in order of first request (0, then 1, and so on), and the map
            // never drops one.
            type = viewTypes.size();
            viewTypes.put(holderClass, type);
        }
        // Once classes outnumber the type count, later ones get IGNORE_ITEM_VIEW_TYPE: with a
        // count of 2, a third class's rows are not recycled.
        return type < getViewTypeCount() ? type : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean isEnabled(int position) {
        // The delegate's answer applies to every position alike.
        return delegate.isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Class<? extends BaseAdapterItem> holderClass = delegate.getHolderClass(position);
        BaseAdapterItem holder = convertView == null ? null : (BaseAdapterItem) convertView.getTag();
        // Only an exact class match is reused; a holder of a subclass is replaced.
        if (holder == null || holder.getClass() != holderClass) {
            try {
                holder = holderClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("can't create view holder " + holderClass, e);
            }
            View root = inflater.inflate(holder.getLayoutId(), parent, false);
            holder.attach(context, this, root);
            holder.findViews();
            root.setTag(holder);
            convertView = root;
        }
        // The list view only becomes known here, so the recycler listener is set again on every
        // call.
        if (parent instanceof AbsListView) {
            ((AbsListView) parent).setRecyclerListener(this);
        }
        holder.position = position;
        holder.bindData(getItem(position));
        return convertView;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        Object tag = view.getTag();
        if (tag instanceof BaseAdapterItem) {
            ((BaseAdapterItem) tag).onViewRecycled();
        }
    }
}
