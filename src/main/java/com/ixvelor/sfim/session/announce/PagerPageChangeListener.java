package com.ixvelor.sfim.session.announce;

import android.support.v4.view.ViewPager;

final class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

    final AnnouncePager pager;

    PagerPageChangeListener(AnnouncePager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        pager.updateIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
