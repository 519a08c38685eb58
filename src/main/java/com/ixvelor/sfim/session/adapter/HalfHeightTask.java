/*
 * Sets the function pager's height to half the message_bottom_function_viewpager_height dimension
 * using integer division (301 px gives 150); FunctionPagerAdapter posts it when there are fewer
 * than four functions.
 */
package com.ixvelor.sfim.session.adapter;

import android.view.ViewGroup;

import com.ixvelor.sfim.R;

final class HalfHeightTask implements Runnable {

    final FunctionPagerAdapter outer;

    HalfHeightTask(FunctionPagerAdapter outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        ViewGroup.LayoutParams params = outer.pager.getLayoutParams();
        params.height = outer.context.getResources().getDimensionPixelOffset(R.dimen.message_bottom_function_viewpager_height) / 2;
        outer.pager.setLayoutParams(params);
    }
}
