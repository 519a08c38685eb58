/*
 * Lets the user jump through the member list by touching the letter bar at the side. Each touch
 * event maps its vertical position to a row of sideBarLetters. The list then scrolls to the first
 * entry for that letter, and tipView shows the letter. The touch phase then sets the bar's
 * background and the tip's visibility.
 */
package com.ixvelor.sfim.team.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧索引条点击事件
 *
 */
final class IndexBarTouchListener implements View.OnTouchListener {
    final SelectGroupMember activity;

    IndexBarTouchListener(SelectGroupMember selectMemberActivity) {
        this.activity = selectMemberActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The row is the touch height divided by the item height: with items 40 high, y 130 gives
        // row 3. Rows past the last letter fail the range check and only change colours.
        int row = (int) (event.getY() / this.activity.sideBarItemHeight);
        if (row >= 0 && row < this.activity.sideBarLetters.length) {
            String letter = this.activity.sideBarLetters[row];
            // A letter with no entry in letterIndex moves nothing and leaves the tip as it was.
            if (this.activity.letterIndex.containsKey(letter)) {
                int position = this.activity.letterIndex.get(letter);
                // letterIndex holds positions within the data, so the header rows are added on top
                // to reach the matching list row.
                if (this.activity.contactList.getHeaderViewsCount() > 0) {
                    this.activity.contactList.setSelectionFromTop(this.activity.contactList.getHeaderViewsCount() + position, 0);
                } else {
                    this.activity.contactList.setSelectionFromTop(position, 0);
                }
                this.activity.tipView.setVisibility(View.VISIBLE);
                this.activity.tipView.setText(this.activity.sideBarLetters[row]);
            }
        }
        // Down darkens the bar; up makes it transparent and hides the letter
        // tip. Every touch is consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.activity.sideBar.setBackgroundColor(Color.parseColor("#606060"));
                break;
            case MotionEvent.ACTION_UP:
                this.activity.sideBar.setBackgroundColor(Color.parseColor("#00ffffff"));
                this.activity.tipView.setVisibility(View.GONE);
                break;
        }
        return true;
    }
}
