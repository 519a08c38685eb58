/*
 * Click handler that is bound when the current user's account is among a moment's likes. It
 * reports an UNLIKE action with the row position and moment id to the action listener.
 */
package com.ixvelor.sfim.moment.adapter;

import android.view.View;

import com.ixvelor.sfim.moment.data.MomentActionType;

final class UnlikeClickListener implements View.OnClickListener {
    final MomentListAdapter adapter;
    final int position;
    final String momentId;

    UnlikeClickListener(MomentListAdapter adapter, int position, String momentId) {
        this.adapter = adapter;
        this.position = position;
        this.momentId = momentId;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onCommentAction(position, momentId, MomentActionType.UNLIKE);
    }
}
