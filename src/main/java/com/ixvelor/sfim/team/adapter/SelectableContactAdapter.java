/*
 * Member-list adapter built on BaseListAdapter. It keeps an int mode, either normal or selecting,
 * and holds listeners for deleting a member, adding a member and clicking a member. exitSelectMode
 * switches back to normal and redraws the list. getView gives memberClickListener to each row's
 * MemberViewHolder after the base adapter has bound the row. ItemData describes a row by kind
 * (NORMAL, ADD or DELETE), title, subtitle and sortKey.
 */
package com.ixvelor.sfim.team.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixvelor.sfim.common.adapter.AdapterDelegate;
import com.ixvelor.sfim.common.adapter.BaseListAdapter;
import com.ixvelor.sfim.team.view.MemberViewHolder;

import java.util.List;

public final class SelectableContactAdapter extends BaseListAdapter {
    public SelectableContactAdapter.OnContactSelectedListener memberDeleteListener;
    public SelectableContactAdapter.OnCancelListener addMemberListener;
    /**
     * Holds a SelectMode constant. It is public, so code that sets it directly has to call
     * notifyDataSetChanged itself, as exitSelectMode does.
     */
    public int mode;
    public MemberViewHolder.MemberClickListener memberClickListener;
    private Context context;

    public SelectableContactAdapter(Context context, List<?> items, AdapterDelegate delegate, SelectableContactAdapter.OnContactSelectedListener memberDeleteListener, SelectableContactAdapter.OnCancelListener addMemberListener) {
        super(context, items, delegate);
        // Every adapter starts in MODE_NORMAL.
        this.mode = SelectableContactAdapter.SelectMode.MODE_NORMAL;
        this.context = context;
        this.memberDeleteListener = memberDeleteListener;
        this.addMemberListener = addMemberListener;
    }

    /**
     * Returns true only when it actually left selecting mode, so a caller can tell whether the
     * call changed anything.
     */
    public final boolean exitSelectMode() {
        boolean exited;
        if (this.mode == SelectableContactAdapter.SelectMode.MODE_SELECTING) {
            this.mode = SelectableContactAdapter.SelectMode.MODE_NORMAL;
            this.notifyDataSetChanged();
            exited = true;
        } else {
            exited = false;
        }

        return exited;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        if (this.memberClickListener != null) {
            ((MemberViewHolder) convertView.getTag()).setListener(this.memberClickListener);
        }

        return convertView;
    }

    public interface OnCancelListener {
        void onAddMember();
    }

    public interface OnContactSelectedListener {
        void onMemberDelete(String account);
    }

    public static final class ItemData {
        public SelectableContactAdapter.ItemKind kind;
        public String title;
        public String subtitle;
        public String sortKey;

        public ItemData(SelectableContactAdapter.ItemKind kind, String title, String subtitle, String sortKey) {
            this.kind = kind;
            this.title = title;
            this.subtitle = subtitle;
            this.sortKey = sortKey;
        }
    }

    /**
     * Mode values are plain int constants rather than an enum. The protected constructor leaves
     * only the constants for other code to use.
     */
    public static final class SelectMode {
        public static final int MODE_NORMAL = 1;
        public static final int MODE_SELECTING = 2;
        private static final int[] VALUES = new int[]{MODE_NORMAL, MODE_SELECTING};

        protected SelectMode() {
        }
    }

    public enum ItemKind {
        NORMAL,
        ADD,
        DELETE
    }
}
