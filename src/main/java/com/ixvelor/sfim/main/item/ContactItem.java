/*
 * Renders one contact-list row, either a person or a group, and shows why it matched a search.
 * inflate has to run before refresh, because refresh writes to the views that inflate looks up.
 * refresh first tries the adapter's keyword against the contact's name fields. It then picks the
 * avatar-and-presence layout or the group-head layout, and finally shows the display name, plus
 * the matched text when that differs. For groups it starts QueryMembersTask, whose
 * ContactMembersCallback later draws groupHead through the task's outer reference.
 */
package com.ixvelor.sfim.main.item;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;
import com.ixvelor.sfim.common.ui.imageview.GroupHeadImageView;
import com.ixvelor.sfim.common.ui.imageview.XCRoundImageView;
import com.ixvelor.sfim.contact.core.query.SearchIndex;
import com.ixvelor.sfim.contact.core.query.SearchMatcher;
import com.ixvelor.sfim.contact.model.ContactData;
import com.ixvelor.sfim.contact.model.TeamData;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.contact.search.model.MatchResult;
import com.ixvelor.sfim.contact.ui.adapter.AdapterItem;
import com.ixvelor.sfim.contact.ui.holder.BaseContactItem;
import com.ixvelor.sfim.contact.ui.item.ContactViewData;
import com.ixvelor.sfim.contact.ui.item.TeamItem;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.presence.PresenceManager;
import com.ixvelor.sfim.presence.PresenceStatus;

public class ContactItem extends BaseContactItem {
    /*
    * 单聊联系人头像和在线状态标识
    * **/
    protected XCRoundImageView avatar;
    protected ImageView offlineMask;
    protected ImageView userState;

    /*
    * 群聊联系人头像
    * */
    protected GroupHeadImageView groupHead;

    // 名称、摘要
    protected TextView nameText;
    protected TextView descText;

    /**
     * Shown only in rows of item type 1, and filled from the local buddy cache rather than from
     * the row data.
     */
    private TextView positionText;
    private TextView departmentText;

    @Override
    public final View inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.contacts_item, null);
        avatar = (XCRoundImageView) view.findViewById(R.id.contacts_item_head);
        offlineMask = (ImageView) view.findViewById(R.id.contacts_item_userstate_offline_masking);
        userState = (ImageView) view.findViewById(R.id.contacts_item_userstate);

        groupHead = (GroupHeadImageView) view.findViewById(R.id.contacts_item_grouphead);

        nameText = (TextView) view.findViewById(R.id.contacts_item_name);
        descText = (TextView) view.findViewById(R.id.contacts_item_desc);

        // 职位和部门
        positionText = (TextView) view.findViewById(R.id.contacts_item_position);
        departmentText = (TextView) view.findViewById(R.id.contacts_item_deptment);

        return view;
    }

    @Override
    public final void refresh(AdapterItem adapter, int position, TeamItem data) {
        // The adapter must pass a ContactViewData here; any other TeamItem makes the cast throw.
        ContactViewData contactViewData = (ContactViewData) data;

        ContactData contact = contactViewData.contact;

        SearchIndex searchIndex = null;

        if (adapter.query != null) {
            searchIndex = adapter.query;
        }

        // Stays null when there is no query or no field matches, which later hides descText.
        MatchResult searchResult = null;
        if (searchIndex != null) {
            if (contact instanceof UserInfo) {
                UserInfo user = (UserInfo) contact;

                String account = user.account;
                String nickname = user.name;

                // 先尝试匹配昵称
                int[] indices = SearchMatcher.match(searchIndex.matchMode, nickname, searchIndex.keyword);

                // A non-null index array means a match. The nickname is tried first, so the
                // account is reported only when the nickname does not match; e.g. when only the
                // account contains the keyword, the result is ACCOUNT with the account as its
                // text.
                if (indices != null) {
                    searchResult = new MatchResult(MatchResult.MatchType.NAME, nickname, indices);
                } else {
                    // 再尝试匹配帐号
                    indices = SearchMatcher.match(searchIndex.matchMode, account, searchIndex.keyword);

                    if (indices != null) {
                        searchResult = new MatchResult(MatchResult.MatchType.ACCOUNT, account, indices);
                    }
                }
            } else if (contact instanceof TeamData) {
                // Groups and other contact kinds are matched on their display name only, always as
                // a NAME result.
                String teamName = ((TeamData) contact).getDisplayName();

                // 尝试匹配群名称
                int[] indices = SearchMatcher.match(searchIndex.matchMode, teamName, searchIndex.keyword);

                if (indices != null) {
                    searchResult = new MatchResult(MatchResult.MatchType.NAME, teamName, indices);
                }
            } else {
                String displayName = contact.getDisplayName();

                // 尝试匹配
                int[] indices = SearchMatcher.match(searchIndex.matchMode, displayName, searchIndex.keyword);

                if (indices != null) {
                    searchResult = new MatchResult(MatchResult.MatchType.NAME, displayName, indices);
                }
            }
        }

        // 群聊类型头像和在线状态标识逻辑区分
        if (contact.getItemType() == 1) {

            // Item type 1 takes this branch, which shows the round avatar with its presence
            // overlay and the position and department lines; any other type takes the group-head
            // branch below. Each branch hides the other's views, so a reused row never shows both.
            groupHead.setVisibility(View.GONE);

            avatar.setVisibility(View.VISIBLE);
            offlineMask.setVisibility(View.VISIBLE);
            userState.setVisibility(View.VISIBLE);

            PresenceStatus status = PresenceManager.getInstance().getStatus(contact.getAccount());

            // No known presence is drawn like OFFLINE: the mask is set and the state icon is
            // cleared.
            if (status == null) {
                offlineMask.setImageResource(R.drawable.offline_masking);
                userState.setImageResource(0);
            } else {
                // Online, phone-online, busy and departure clear the mask and set one state icon;
                // a status outside these cases leaves both images as they were.
                switch (status) {
                    case ONLINE:
                        offlineMask.setImageResource(0);
                        userState.setImageResource(R.drawable.userstate_online);
                        break;
                    case TEL_ONLINE:
                        offlineMask.setImageResource(0);
                        userState.setImageResource(R.drawable.userstate_telonline);
                        break;
                    case BUSY:
                        offlineMask.setImageResource(0);
                        userState.setImageResource(R.drawable.userstate_busy);
                        break;
                    case OFFLINE:
                        offlineMask.setImageResource(R.drawable.offline_masking);
                        userState.setImageResource(0);
                        break;
                    case DEPARTURE:
                        offlineMask.setImageResource(0);
                        userState.setImageResource(R.drawable.departure);
                        break;
                    default:
                        break;
                }
            }

            // 显示职位和部门信息
            positionText.setVisibility(View.VISIBLE);
            departmentText.setVisibility(View.VISIBLE);

            // 加载头像
            AvatarLoader.loadAvatar(contact.getAccount(), avatar);

            // 职位和部门
            UserInfo cacheUserInfo = AppDataManager.getInstance().contactDao.findBuddyByAccount(contact.getAccount());

            // Position and department come from the local user cache, not from contact.
            positionText.setText(cacheUserInfo.position);
            departmentText.setText(cacheUserInfo.deptName);

        } else {

            // 隐藏职位和部门信息
            positionText.setVisibility(View.GONE);
            departmentText.setVisibility(View.GONE);

            avatar.setVisibility(View.GONE);
            offlineMask.setVisibility(View.GONE);
            userState.setVisibility(View.GONE);

            // The group head is shown before its members arrive; ContactMembersCallback later sets
            // the members or the default head.
            groupHead.setVisibility(View.VISIBLE);

            // 加载头像
            new QueryMembersTask().execute(contact.getAccount());

        }

        nameText.setText(contact.getDisplayName());

        // The description repeats the matched text only when it differs from the shown name. E.g.
        // an account match "zhang01" under the name "Zhang San" shows "zhang01", while a match on
        // the name itself hides the line.
        if (searchResult != null && !searchResult.text.equals(contact.getDisplayName())) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(searchResult.text);
        } else {
            descText.setVisibility(View.GONE);
        }
    }

    /**
     * doInBackground only issues the member query and returns null; the result arrives through
     * ContactMembersCallback rather than onPostExecute.
     */
    final class QueryMembersTask extends AsyncTask<String, Integer, Void> {
        // 供回调访问外部item
        final ContactItem outer = ContactItem.this;

        @Override
        protected final Void doInBackground(String... args) {
            // args[0] is the group account passed from refresh.
            NIMClient.getService(TeamService.class).queryMemberList(args[0]).setCallback(new ContactMembersCallback(this));

            return null;
        }
    }
}
