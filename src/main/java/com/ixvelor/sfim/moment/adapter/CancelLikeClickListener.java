/*
 * Click handler that is bound when a moment has likes but none of the likers could be named. It
 * reports a LIKE action to the action listener, with the row position and moment id captured at
 * bind time.
 */
package com.ixvelor.sfim.moment.adapter;

import android.view.View;

import com.ixvelor.sfim.moment.data.MomentActionType;

final class CancelLikeClickListener implements View.OnClickListener {
    final MomentListAdapter adapter;
    final int position;
    final String momentId;

    CancelLikeClickListener(MomentListAdapter adapter, int position, String momentId) {
        this.adapter = adapter;
        this.position = position;
        this.momentId = momentId;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onCommentAction(position, momentId, MomentActionType.LIKE);
    }
}
