/*
 * Scrolls the picker's selectedArea to an offset fixed when the object is built. Because it is a
 * Runnable, it can be posted to run later.
 */
package com.ixvelor.sfim.team.activity;

/**
 * 将已选区域滚动到指定位置
 *
 */
final class ScrollRunnable implements Runnable {

    final SelectGroupMember activity;

    final int offsetX;
    final int offsetY;

    ScrollRunnable(SelectGroupMember selectMemberActivity, int x, int y) {
        super();
        activity = selectMemberActivity;
        offsetX = x;
        offsetY = y;
    }

    @Override
    public void run() {
        this.activity.selectedArea.scrollTo(offsetX, offsetY);
    }
}
