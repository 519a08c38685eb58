/*
 * GridView that measures to the full height of all its rows instead of scrolling by itself.
 */
package com.ixvelor.sfim.team.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：按全部内容的高度显示，放在ScrollView中
 */
public class TeamInfoGridView extends GridView {
    public TeamInfoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height becomes an AT_MOST limit far above any screen. Shifting right by 2 keeps the
        // size within the 30 bits MeasureSpec leaves beside the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
