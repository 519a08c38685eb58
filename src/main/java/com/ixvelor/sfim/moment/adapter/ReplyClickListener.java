/*
 * Click handler for a moment's answer button. It starts a reply on the moment itself, so the
 * account and name passed to onReplyClick are null.
 */
package com.ixvelor.sfim.moment.adapter;

import android.view.View;

final class ReplyClickListener implements View.OnClickListener {
    final MomentListAdapter adapter;
    final String momentId;
    final int position;

    ReplyClickListener(MomentListAdapter adapter, String momentId, int position) {
        this.adapter = adapter;
        this.momentId = momentId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onReplyClick(momentId, null, null, position);
    }
}
