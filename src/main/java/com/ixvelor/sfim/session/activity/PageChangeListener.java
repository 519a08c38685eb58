package com.ixvelor.sfim.session.activity;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

/**
 * Passes each selected page to the activity along with the page count and group fixed at
 * construction. Scroll callbacks are ignored.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final AbsMessageActivity activity;
    final int pageCount;
    final ViewGroup group;

    PageChangeListener(AbsMessageActivity activity, int pageCount, ViewGroup group) {
        this.activity = activity;
        this.pageCount = pageCount;
        this.group = group;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.setPageIndicator(position, pageCount, group);
    }
}
