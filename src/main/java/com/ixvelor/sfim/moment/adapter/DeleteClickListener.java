/*
 * Click handler that is bound only on the current user's own moments. It passes the row position
 * and moment id to the action listener's delete callback.
 */
package com.ixvelor.sfim.moment.adapter;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    final MomentListAdapter adapter;
    final int position;
    final String momentId;

    DeleteClickListener(MomentListAdapter adapter, int position, String momentId) {
        this.adapter = adapter;
        this.position = position;
        this.momentId = momentId;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onDeleteMoment(position, momentId);
    }
}
