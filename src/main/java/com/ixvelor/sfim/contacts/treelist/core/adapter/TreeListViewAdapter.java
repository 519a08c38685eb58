/*
 * Base adapter for a collapsible tree list. The constructor builds every node once into dataList
 * and derives visibleList. Each row click toggles that node and rebuilds visibleList. getCount,
 * getItem and getView all index into visibleList, and subclasses draw a row from its TreeNode.
 */
package com.ixvelor.sfim.contacts.treelist.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixvelor.sfim.contacts.parser.node.NodeHelper;
import com.ixvelor.sfim.model.Item;
import com.ixvelor.sfim.organization.parser.tree.TreeNode;

import java.util.List;

/**
 * 树形列表: 点击部门展开/收起, 再通知监听者
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    public interface OnTreeNodeClickListener {
        void onClick(TreeNode node, int position);
    }

    protected LayoutInflater inflater;
    public List<TreeNode> dataList;
    public List<TreeNode> visibleList;
    public OnTreeNodeClickListener onTreeNodeClickListener;

    public TreeListViewAdapter(ListView listView, Context context, List<T> data) throws IllegalAccessException {
        inflater = LayoutInflater.from(context);
        // The data must be Item instances, since NodeHelper reads their annotated fields; the cast
        // is unchecked.
        dataList = NodeHelper.toNodes((List<Item>) data);
        visibleList = NodeHelper.filterVisible(dataList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TreeNode node = visibleList.get(position);
                // Nodes with id -100 are never toggled, yet the listener below still receives
                // their clicks.
                if (node.id != -100) {
                    node.expanded = !node.expanded;
                    visibleList = NodeHelper.filterVisible(dataList);
                    notifyDataSetChanged();
                }
                if (onTreeNodeClickListener != null) {
                    // The position passed on is the one clicked, counted in the rows as they were
                    // before this toggle.
                    onTreeNodeClickListener.onClick(node, position);
                }
            }
        });
    }

    public abstract View getView(TreeNode node, int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return visibleList.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift when rows above are expanded or collapsed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(visibleList.get(position), position, convertView, parent);
    }
}
