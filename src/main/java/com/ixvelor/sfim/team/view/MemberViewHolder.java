/*
 * Binds one tile of a team member grid from a SelectableContactAdapter item, using the adapter's
 * mode to pick the layout. In normal mode the add and remove tiles and the member tiles are shown.
 * In selecting mode only member tiles stay visible, each with a delete tag. Rows are recycled, so
 * bind first hides badges and the delete tag and clears the presence icons, then applies the new
 * item. Clicks go through small listener classes that reach back through getTeamAdapter or the
 * listener field at click time, so they always act on the adapter's current state.
 */
package com.ixvelor.sfim.team.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.adapter.BaseAdapterItem;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;
import com.ixvelor.sfim.common.ui.imageview.XCRoundImageView;
import com.ixvelor.sfim.cache.TeamCache;
import com.ixvelor.sfim.presence.PresenceManager;
import com.ixvelor.sfim.presence.PresenceStatus;
import com.ixvelor.sfim.team.adapter.SelectableContactAdapter;

/**
 * 群成员列表Item父类
 */
public class MemberViewHolder extends BaseAdapterItem {

    private XCRoundImageView avatarView;
    private TextView nameView;
    private ImageView ownerBadge;
    private ImageView adminBadge;
    private ImageView deleteTag;
    private ImageView offlineMaskView;
    private ImageView stateView;
    /**
     * Item most recently passed to bind.
     */
    private SelectableContactAdapter.ItemData member;
    /**
     * Optional; read by MemberItemClickListener, which skips the callback when it is null.
     */
    protected MemberClickListener listener;

    /**
     * 设置群成员列表Item单击监听器
     *
     * @param listener 群成员列表Item单击监听器
     */
    public void setListener(MemberClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(Object item) {
        member = (SelectableContactAdapter.ItemData) item;
        // Reset for recycled rows; bindMember turns on only what the new item needs.
        ownerBadge.setVisibility(View.GONE);
        adminBadge.setVisibility(View.GONE);
        deleteTag.setVisibility(View.GONE);

        // 重置状态图标
        offlineMaskView.setImageResource(0);
        stateView.setImageResource(0);

        // Read from the adapter on each bind; if the mode matches neither branch, visibility is
        // left as it was.
        if (getTeamAdapter().mode == SelectableContactAdapter.SelectMode.MODE_NORMAL) {
            rootView.setVisibility(View.VISIBLE);
            // Add and remove tiles set their own background and click handler instead of member
            // data.
            if (member.kind == SelectableContactAdapter.ItemKind.ADD) {
                ImageLoader.getInstance().displayImage("", avatarView);
                avatarView.setBackgroundResource(R.drawable.team_member_add_selector);
                nameView.setText(context.getString(R.string.add));
                avatarView.setOnClickListener(new AddMemberClickListener(this));
            } else if (member.kind == SelectableContactAdapter.ItemKind.DELETE) {
                avatarView.setBackgroundResource(R.drawable.team_member_delete_selector);
                nameView.setText(context.getString(R.string.remove));
                // Tapping remove puts the adapter into selecting mode and rebinds every row.
                avatarView.setOnClickListener(new RemoveMemberClickListener(this));
            } else {
                // Plain member in normal mode: no delete tag.
                bindMember(member, false);
            }
        } else if (getTeamAdapter().mode == SelectableContactAdapter.SelectMode.MODE_SELECTING) {
            if (member.kind == SelectableContactAdapter.ItemKind.NORMAL) {
                // Shown again because this recycled row may have been hidden for a tile.
                rootView.setVisibility(View.VISIBLE);
                bindMember(member, true);
            } else {
                // 删除模式下隐藏非成员项
                rootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定数据
     *
     * @param member                SelectAdapter中的ContactItem(Group)
     * @param isShowDeleteIndicator 是否显示删除状态
     */
    private void bindMember(SelectableContactAdapter.ItemData member, boolean isShowDeleteIndicator) {
        // The subtitle serves as the account for the name, avatar, presence and delete tag; the
        // title is passed along for the display name.
        nameView.setText(TeamCache.getInstance().getUserDisplayName(member.title, member.subtitle));
        AvatarLoader.load(member.subtitle, avatarView);

        final PresenceStatus status = PresenceManager.getInstance().getStatus(member.subtitle);
        // No known presence is shown as offline: mask on, no state icon.
        if (status == null) {
            offlineMaskView.setImageResource(R.drawable.offline_masking);
            stateView.setImageResource(0);
        } else {
            // A status with no case here leaves both images cleared by bind.
            switch (status) {
                case ONLINE:
                    offlineMaskView.setImageResource(0);
                    stateView.setImageResource(R.drawable.userstate_online);
                    break;
                case BUSY:
                    offlineMaskView.setImageResource(0);
                    stateView.setImageResource(R.drawable.userstate_busy);
                    break;
                case TEL_ONLINE:
                    offlineMaskView.setImageResource(0);
                    stateView.setImageResource(R.drawable.userstate_telonline);
                    break;
                case DEPARTURE:
                    offlineMaskView.setImageResource(0);
                    stateView.setImageResource(R.drawable.departure);
                    break;
                case OFFLINE:
                    offlineMaskView.setImageResource(R.drawable.offline_masking);
                    stateView.setImageResource(0);
                    break;
            }
        }


        // 单击头像回调监听器
        avatarView.setOnClickListener(new MemberItemClickListener(this, member));

        // Owner/admin
        if (member.sortKey != null) {
            // sortKey "owner" or "admin" picks the badge; any other value or null leaves both
            // badges hidden by bind.
            if (member.sortKey.equals("owner")) {
                ownerBadge.setVisibility(View.VISIBLE);
            } else if (member.sortKey.equals("admin")) {
                adminBadge.setVisibility(View.VISIBLE);
            }
        }

        // DeleteTag
        final String account = member.subtitle;
        // The signed-in user's own tile never gets a delete tag; for example, in selecting mode
        // every other member shows one.
        if (isShowDeleteIndicator && !account.equals(AppContext.account)) {
            deleteTag.setVisibility(View.VISIBLE);
            deleteTag.setOnClickListener(new MemberDeleteClickListener(this, account));
        } else {
            deleteTag.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.team_member_item;
    }

    @Override
    protected void findViews() {
        avatarView = (XCRoundImageView) rootView.findViewById(R.id.imageViewHeader);
        nameView = (TextView) rootView.findViewById(R.id.textViewName);
        ownerBadge = (ImageView) rootView.findViewById(R.id.imageViewOwner);
        adminBadge = (ImageView) rootView.findViewById(R.id.imageViewAdmin);
        deleteTag = (ImageView) rootView.findViewById(R.id.imageViewDeleteTag);
        offlineMaskView = (ImageView) rootView.findViewById(R.id.team_member_item_offline_masking);
        stateView = (ImageView) rootView.findViewById(R.id.team_member_item_userstate);
    }

    /**
     * The adapter must be a SelectableContactAdapter, or this cast fails.
     */
    protected SelectableContactAdapter getTeamAdapter() {
        return (SelectableContactAdapter) super.getAdapter();
    }

    /**
     * (回调接口) 群成员列表Item单击监听器
     */
    public interface MemberClickListener {

        /**
         * Receives the tapped member's account.
         */
        void onMemberClick(String account);
    }
}
