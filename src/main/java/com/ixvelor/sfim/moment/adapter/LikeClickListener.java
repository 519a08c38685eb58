/*
 * Click handler that is bound when a moment has no likes at all. It reports a LIKE action, with
 * the row position and moment id, to the adapter's action listener.
 */
package com.ixvelor.sfim.moment.adapter;

import android.view.View;

import com.ixvelor.sfim.moment.data.MomentActionType;

final class LikeClickListener implements View.OnClickListener {
    final MomentListAdapter adapter;
    final int position;
    final String momentId;

    LikeClickListener(MomentListAdapter adapter, int position, String momentId) {
        this.adapter = adapter;
        this.position = position;
        this.momentId = momentId;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onCommentAction(position, momentId, MomentActionType.LIKE);
    }
}
