/*
 * Click handler that is bound when a moment shows named likers but the current user's account is
 * not among the likes. It reports a LIKE action for that row's position and moment id.
 */
package com.ixvelor.sfim.moment.adapter;

import android.view.View;

import com.ixvelor.sfim.moment.data.MomentActionType;

final class LikeToggleClickListener implements View.OnClickListener {
    final MomentListAdapter adapter;
    final int position;
    final String momentId;

    LikeToggleClickListener(MomentListAdapter adapter, int position, String momentId) {
        this.adapter = adapter;
        this.position = position;
        this.momentId = momentId;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onCommentAction(position, momentId, MomentActionType.LIKE);
    }
}
