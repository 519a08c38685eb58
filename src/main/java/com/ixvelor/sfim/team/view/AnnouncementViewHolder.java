/*
 * Shows one Announcement in a list row: title, creator, formatted time and body. The creator
 * appears as the contact's name when the local contact store knows the account, and otherwise as
 * the raw account string.
 */
package com.ixvelor.sfim.team.view;

import android.widget.TextView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.adapter.BaseAdapterItem;
import com.ixvelor.sfim.common.util.time.TimeFormatter;
import com.ixvelor.sfim.contact.model.UserInfo;
import com.ixvelor.sfim.data.AppDataManager;
import com.ixvelor.sfim.team.announce.Announcement;

public class AnnouncementViewHolder extends BaseAdapterItem {

    private TextView titleView;
    private TextView creatorView;
    private TextView timeView;
    private TextView contentView;

    @Override
    protected void bind(Object data) {
        Announcement item = (Announcement) data;

        // Null when the creator account is not a known contact, in which case the raw account is
        // shown.
        UserInfo userInfo = AppDataManager.getInstance().contactDao.findBuddyByAccount(item.creator);

        // getTitle returns an empty string for a null title.
        titleView.setText(item.getTitle());
        creatorView.setText(userInfo == null ? item.creator : userInfo.name);
        timeView.setText(TimeFormatter.format(item.time, false));
        contentView.setText(item.content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.advanced_team_announce_list_item;
    }

    @Override
    protected void findViews() {
        titleView = (TextView) rootView.findViewById(R.id.announce_title);
        // The creator text goes to the view with id team_name in this layout.
        creatorView = (TextView) rootView.findViewById(R.id.team_name);
        timeView = (TextView) rootView.findViewById(R.id.announce_create_time);
        contentView = (TextView) rootView.findViewById(R.id.announce_content);
    }
}
