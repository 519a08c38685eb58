package com.ixvelor.sfim.team.activity;

import android.view.MotionEvent;
import android.view.View;

import com.ixvelor.sfim.team.adapter.SelectableContactAdapter;

/**
 * 群成员列表点击取消选择
 *
 */
final class ListTouchListener implements View.OnTouchListener {
    final NormalTeamInfoActivity activity;

    ListTouchListener(NormalTeamInfoActivity teamInfoActivity) {
        this.activity = teamInfoActivity;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        // A release while selecting returns the adapter to normal mode and
        // consumes the touch; otherwise the list handles it.
        if (event.getAction() != MotionEvent.ACTION_UP || activity.adapter.mode != SelectableContactAdapter.SelectMode.MODE_SELECTING) {
            return false;
        }
        activity.adapter.mode = SelectableContactAdapter.SelectMode.MODE_NORMAL;
        activity.adapter.notifyDataSetChanged();
        return true;
    }
}
