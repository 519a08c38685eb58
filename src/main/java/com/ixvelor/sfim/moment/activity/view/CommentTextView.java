/*
 * TextView whose touch handling can report a flag set during the event instead of TextView's own
 * answer.
 */
package com.ixvelor.sfim.moment.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class CommentTextView extends TextView {

    boolean consumed;
    
    boolean consumeEvents = true;
    
    public CommentTextView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }
    
    public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    	super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is cleared for each event, so only a setting made while super.onTouchEvent runs
        // counts. With consumeEvents true, which is the default, that flag alone decides the
        // result.
        consumed = false;
        boolean result = super.onTouchEvent(event);
        return consumeEvents ? consumed : result;
    }

}
