/*
 * ListView that grows to the full height of all its rows and reports no focusable content.
 */
package com.ixvelor.sfim.moment.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CommentListView extends ListView {
  
    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public CommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean hasFocusable() {
        return false;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry. Under AT_MOST,
        // ListView measures every row, so the height passed in is ignored.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    
}
