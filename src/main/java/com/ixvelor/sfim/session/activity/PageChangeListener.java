package com.ixvelor.sfim.session.activity;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

/**
 * Passes each selected page to the activity along with the position and group fixed at
 * construction. Scroll callbacks are ignored.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final AbsMessageActivity activity;
    final int position;
    final ViewGroup group;

    PageChangeListener(AbsMessageActivity activity, int position, ViewGroup group) {
        this.activity = activity;
        this.position = position;
        this.group = group;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        activity.setPageIndicator(i, position, group);
    }
}
