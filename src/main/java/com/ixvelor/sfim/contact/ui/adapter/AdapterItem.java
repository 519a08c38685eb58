package com.ixvelor.sfim.contact.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelor.sfim.common.ui.listview.PullToRefreshListView;
import com.ixvelor.sfim.common.ui.liv.LetterIndexHelper;
import com.ixvelor.sfim.common.ui.liv.LetterIndexView;
import com.ixvelor.sfim.contact.core.query.SearchIndex;
import com.ixvelor.sfim.contact.core.query.SearchMatcher;
import com.ixvelor.sfim.contact.model.ContactData;
import com.ixvelor.sfim.contact.ui.holder.BaseContactItem;
import com.ixvelor.sfim.contact.ui.item.ContactViewData;
import com.ixvelor.sfim.contact.ui.item.TeamItem;
import com.ixvelor.sfim.contact.ui.provider.DataProvider;
import com.ixvelor.sfim.team.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分组的联系人/群列表：功能项在前，数据按首字母分组排序，组前加字母标签行
 */
public abstract class AdapterItem extends BaseAdapter {
    private final Context context;
    private final ListItemTypes groups;
    private final DataProvider provider;
    private final SparseArray<Class<? extends BaseContactItem>> holders = new SparseArray<>();
    private final List<TeamItem> items = new ArrayList<>();
    private final Map<String, Integer> letterPositions = new HashMap<>();

    /**
     * 当前的搜索条件，无则为null
     */
    public SearchIndex query;

    public AdapterItem(Context context, ListItemTypes groups, DataProvider provider) {
        this.context = context;
        this.groups = groups;
        this.provider = provider;
    }

    /**
     * 列表前部的功能项
     */
    protected abstract List<TeamItem> getFuncItems();

    protected abstract void onLoadStateChanged(boolean hasData, String keyword);

    public final void addViewHolder(int itemType, Class<? extends BaseContactItem> holderClass) {
        holders.put(itemType, holderClass);
    }

    /**
     * 重新取数据并刷新；query非空时只留名称含关键字的项
     */
    public final void load(String query, boolean reload) {
        this.query = TextUtils.isEmpty(query) ? null : new SearchIndex(query);
        final Map<TeamItem, String> groupOf = new HashMap<>();
        final Map<TeamItem, String> sortKey = new HashMap<>();
        List<TeamItem> all = new ArrayList<>();
        List<TeamItem> funcItems = getFuncItems();
        if (funcItems != null && this.query == null) {
            all.addAll(funcItems);
        }
        for (ContactData data : provider.provide()) {
            String name = data.getDisplayName();
            if (this.query != null && SearchMatcher.match(this.query.matchMode, name, this.query.keyword) == null) {
                continue;
            }
            String pinyin = PinyinUtil.toPinyin(name == null ? "" : name).toUpperCase();
            char initial = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
            TeamItem item = new ContactViewData(data, initial >= 'A' && initial <= 'Z' ? String.valueOf(initial) : "#");
            sortKey.put(item, pinyin);
            all.add(item);
        }
        for (TeamItem item : all) {
            groupOf.put(item, groups.groupOf(item));
        }
        Collections.sort(all, new Comparator<TeamItem>() {
            @Override
            public int compare(TeamItem a, TeamItem b) {
                int pa = groups.priorityOf(groupOf.get(a));
                int pb = groups.priorityOf(groupOf.get(b));
                if (pa != pb) {
                    return pa < pb ? -1 : 1;
                }
                String ka = sortKey.get(a);
                String kb = sortKey.get(b);
                return ka == null || kb == null ? 0 : ka.compareTo(kb);
            }
        });

        items.clear();
        letterPositions.clear();
        String lastGroup = null;
        for (TeamItem item : all) {
            String group = groupOf.get(item);
            if (!group.equals(lastGroup)) {
                String title = groups.titleOf(group);
                if (!TextUtils.isEmpty(title)) {
                    letterPositions.put(title, items.size());
                    items.add(new Label(title));
                }
                lastGroup = group;
            }
            items.add(item);
        }
        notifyDataSetChanged();
        onLoadStateChanged(!items.isEmpty(), query);
    }

    public final LetterIndexHelper createLetterIndexHelper(PullToRefreshListView listView, LetterIndexView indexView, TextView hitView, ImageView backView) {
        return new LetterIndexHelper(listView, indexView, hitView, backView, letterPositions);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        return Math.max(1, holders.size());
    }

    @Override
    public final int getItemViewType(int position) {
        return Math.max(0, holders.indexOfKey(items.get(position).getItemType()));
    }

    @Override
    public final boolean isEnabled(int position) {
        return items.get(position).getItemType() != -1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TeamItem item = items.get(position);
        BaseContactItem holder;
        if (convertView == null) {
            try {
                holder = holders.get(item.getItemType()).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            holder.context = context;
            convertView = holder.inflate(LayoutInflater.from(context));
            convertView.setTag(holder);
        } else {
            holder = (BaseContactItem) convertView.getTag();
        }
        holder.refresh(this, position, item);
        return convertView;
    }

    /**
     * 分组的字母标签行
     */
    public static final class Label extends TeamItem {
        public final String text;

        Label(String text) {
            this.text = text;
        }

        @Override
        public int getItemType() {
            return -1;
        }

        @Override
        public String getGroup() {
            return null;
        }
    }
}
