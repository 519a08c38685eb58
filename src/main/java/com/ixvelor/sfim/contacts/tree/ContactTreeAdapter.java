/*
 * Adapter for a tree list of departments and contacts. For each visible TreeNode it finds the
 * matching Item in the data list through JsonParser.findItem and binds one of two row layouts: a
 * department row with an expand icon and name, or a contact row with avatar, name and post. The
 * node id alone picks the layout, and rows are indented by tree level. Holders are stored under
 * separate tag keys per layout so a recycled row can be checked for the right holder. Clicks pass
 * through ContactTreeClickListener to the public onNodeClickListener.
 */
package com.ixvelor.sfim.contacts.tree;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;
import com.ixvelor.sfim.common.ui.imageview.XCRoundImageView;
import com.ixvelor.sfim.model.Item;
import com.ixvelor.sfim.model.OrgContact;
import com.ixvelor.sfim.parser.JsonParser;
import com.ixvelor.sfim.organization.parser.tree.TreeNode;
import com.ixvelor.sfim.contacts.treelist.core.adapter.TreeListViewAdapter;

import java.util.List;

public final class ContactTreeAdapter<T> extends TreeListViewAdapter<T> {
   /**
    * Counts rows inflated because a recycled view lacked the holder its type needs.
    */
   int inflatedCount;
   /**
    * Overwritten on every getView call, so these two flags describe only the most recently bound
    * row.
    */
   private boolean isDepartment;
   private boolean isOrgContact;
   /**
    * Set by the caller after construction; while null, node clicks are ignored.
    */
   public OnNodeClickListener onNodeClickListener;
   /**
    * The same list passed as data, cast unchecked; its elements must be Item instances for
    * findItem and the OrgContact cast to work.
    */
   private List<Item> items;

    public interface OnNodeClickListener {
            void onNodeClick(TreeNode node);
        }

    public ContactTreeAdapter(ListView listView, Context context, List<T> data) throws IllegalAccessException {
        super(listView, context, data);
        this.inflatedCount = 0;
        this.isDepartment = false;
        this.isOrgContact = false;
        this.items = (List<Item>) data;
        // Replaces the inherited click callback so clicks are forwarded to onNodeClickListener,
        // read at click time.
        this.onTreeNodeClickListener = new ContactTreeClickListener(this, data);
    }

    @Override
    public final int getItemViewType(int position) {
        // The node id alone picks the row type: -100 marks a contact row (1), any other id a
        // department row (0); e.g. id 7 gives 0, id -100 gives 1.
        return this.visibleList.get(position).id != -100 ? 0 : 1;
    }

    /**
     * Looks up the contact row's child views once per inflated row, so binding later skips
     * findViewById.
     */
    private static void initContactViewHolder(ContactViewHolder holder, View container) {
        holder.avatar = (XCRoundImageView) container.findViewById(R.id.commonContact_pic);
        holder.nameView = (TextView) container.findViewById(R.id.commonContact_name);
        holder.companyNumberView = (TextView) container.findViewById(R.id.commonContact_company_numb);
    }

    /**
     * Looks up the department row's icon and name views once per inflated row.
     */
    private static void initDeptViewHolder(DeptViewHolder holder, View container) {
        holder.icon = (ImageView) container.findViewById(R.id.id_item_icon_dept);
        holder.nameView = (TextView) container.findViewById(R.id.dept_name);
    }

    @Override
    public final int getViewTypeCount() {
        // Must stay 2 to match the two values getItemViewType returns; ListView keeps a separate
        // recycle pool for each type.
        return 2;
    }

    @Override
    public final View getView(TreeNode node, int position, View convertView, ViewGroup parent) {
        DeptViewHolder deptViewHolder;
        Item item;
        ContactViewHolder contactViewHolder;
        ContactViewHolder recycledContactHolder = null;
        View view = convertView;
        try {
            // The item is looked up from the node, but it does not choose the layout; the node id
            // does, so a node with id -100 must map to an OrgContact.
            item = JsonParser.findItem(node, this.items);
            this.isDepartment = JsonParser.isDept(item);
            this.isOrgContact = JsonParser.isOrgContact(item);

            int itemType = getItemViewType(position);
            // With no view to reuse, the layout for the type is inflated and its holder stored
            // under that type's tag key.
            if (view == null) {
                switch (itemType) {
                    case 0:
                        recycledContactHolder = null;
                        DeptViewHolder newDeptHolder = new DeptViewHolder();
                        View deptView = inflater.inflate(R.layout.commoncontacts_dept_item, parent, false);
                        initDeptViewHolder(newDeptHolder, deptView);
                        deptView.setTag(R.id.tag_dept, newDeptHolder);
                        deptViewHolder = newDeptHolder;
                        view = deptView;
                        contactViewHolder = null;
                        break;
                    case 1:
                        deptViewHolder = null;
                        ContactViewHolder newContactHolder = new ContactViewHolder();
                        View contactView = inflater.inflate(R.layout.commoncontacts_item, parent, false);
                        initContactViewHolder(newContactHolder, contactView);
                        contactView.setTag(R.id.tag_contact, newContactHolder);
                        view = contactView;
                        contactViewHolder = newContactHolder;
                        break;
                    default:
                        deptViewHolder = null;
                        contactViewHolder = recycledContactHolder;
                        break;
                }
            } else {
                // A recycled view is reused when it carries a holder under the matching tag key;
                // if not, a new row is inflated and counted in inflatedCount.
                switch (itemType) {
                    case 0:
                        deptViewHolder = (DeptViewHolder) view.getTag(R.id.tag_dept);
                        if (deptViewHolder == null) {
                            deptViewHolder = new DeptViewHolder();
                            View deptView = inflater.inflate(R.layout.commoncontacts_dept_item, parent, false);
                            initDeptViewHolder(deptViewHolder, deptView);
                            deptView.setTag(R.id.tag_dept, deptViewHolder);
                            this.inflatedCount++;
                            view = deptView;
                            contactViewHolder = null;
                            break;
                        }
                        contactViewHolder = null;
                        break;
                    default:
                        deptViewHolder = null;
                        contactViewHolder = recycledContactHolder;
                        break;
                    case 1:
                        recycledContactHolder = (ContactViewHolder) view.getTag(R.id.tag_contact);
                        if (recycledContactHolder == null) {
                            recycledContactHolder = new ContactViewHolder();
                            View contactView = inflater.inflate(R.layout.commoncontacts_item, parent, false);
                            initContactViewHolder(recycledContactHolder, contactView);
                            contactView.setTag(R.id.tag_contact, recycledContactHolder);
                            this.inflatedCount++;
                            view = contactView;
                        }
                        deptViewHolder = null;
                        contactViewHolder = recycledContactHolder;
                        break;
                }
            }
            // Indents by 60 px per tree level, e.g. level 2 gets 120 px on the left and 3 px on
            // the other sides.
            view.setPadding(node.getLevel() * 60, 3, 3, 3);
            switch (itemType) {
                case 0:
                    // An icon of -1 always shows tree_ec and leaves visibility as it was;
                    // otherwise the icon is made visible and shows tree_ex when expanded, tree_ec
                    // when collapsed.
                    if (node.icon == -1) {
                        deptViewHolder.icon.setBackgroundResource(R.drawable.tree_ec);
                    } else {
                        deptViewHolder.icon.setVisibility(View.VISIBLE);
                        deptViewHolder.icon.setBackgroundResource(node.expanded ? R.drawable.tree_ex : R.drawable.tree_ec);
                    }
                    deptViewHolder.nameView.setText(node.name);
                    break;
                case 1:
                    contactViewHolder.nameView.setText(node.name);
                    // A contact row's item must be an OrgContact; any other type throws
                    // ClassCastException, which the catch below absorbs.
                    OrgContact orgContact = (OrgContact) item;
                    AvatarLoader.load(orgContact.account, contactViewHolder.avatar);
                    contactViewHolder.companyNumberView.setText(orgContact.post);
                    break;
            }
        } catch (Exception e) {
            Log.e("treeList", "getConvertView set data UI errer");
            e.printStackTrace();
        }
        return view;
    }
    private static final class DeptViewHolder {
        ImageView icon;
        TextView nameView;
    }
    private static final class ContactViewHolder {
        XCRoundImageView avatar;
        TextView nameView;
        TextView companyNumberView;
    }
}
