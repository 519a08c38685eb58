package com.ixvelor.sfim.team.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧索引条点击事件
 *
 */
final class IndexBarTouchListener implements View.OnTouchListener {
    final SelectGroupMember member;

    IndexBarTouchListener(SelectGroupMember selectMemberActivity) {
        this.member = selectMemberActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Maps touch height to a letter row, e.g. y=130 with 40-pixel rows gives row 3. Rows
        // outside the letter array are ignored.
        int y = (int) (event.getY() / this.member.sideBarItemHeight);
        if (y >= 0 && y < this.member.sideBarLetters.length) {
            String letter = this.member.sideBarLetters[y];
            if (this.member.letterIndex.containsKey(letter)) {
                int intValue = this.member.letterIndex.get(letter);
                // Header rows come before the data, so their count is added to the indexed
                // position.
                if (this.member.contactList.getHeaderViewsCount() > 0) {
                    this.member.contactList.setSelectionFromTop(this.member.contactList.getHeaderViewsCount() + intValue, 0);
                } else {
                    this.member.contactList.setSelectionFromTop(intValue, 0);
                }
                this.member.tipView.setVisibility(View.VISIBLE);
                this.member.tipView.setText(this.member.sideBarLetters[y]);
            }
        }
        // Down darkens the bar; up makes it transparent and hides the letter
        // tip. Every touch is consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.member.sideBar.setBackgroundColor(Color.parseColor("#606060"));
                break;
            case MotionEvent.ACTION_UP:
                this.member.sideBar.setBackgroundColor(Color.parseColor("#00ffffff"));
                this.member.tipView.setVisibility(View.GONE);
                break;
        }
        return true;
    }
}
