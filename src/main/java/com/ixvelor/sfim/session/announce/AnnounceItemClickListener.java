package com.ixvelor.sfim.session.announce;

import android.view.View;

import com.ixvelor.sfim.team.announce.Announcement;

final class AnnounceItemClickListener implements View.OnClickListener {

    final AnnouncePager.AnnouncePagerAdapter adapter;
    final Announcement item;

    AnnounceItemClickListener(AnnouncePager.AnnouncePagerAdapter adapter, Announcement item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.pager.listener.onAnnounceSelected(item.announceId);
    }
}
