/*
 * A vertical letter index. onDraw splits the height into one equal slot per letter and centres
 * each letter in its slot. onTouchEvent maps the touch height to the same slots and reports that
 * letter to the listener, then reports a cancel on release.
 */
package com.ixvelor.sfim.common.ui.liv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排字母索引条：按下/滑动时报告所指字母，抬起时取消
 */
public class LetterIndexView extends View {
    static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public int letterColor = Color.GRAY;
    public final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    OnLetterTouchListener listener;

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        letterPaint.setColor(letterColor);
        letterPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a height of 540 gives 20-pixel slots, text size 16 when the view is at
        // least 20 wide, and letter i drawn on baseline 20 × i + 16.
        float itemHeight = (float) getHeight() / LETTERS.length;
        letterPaint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 0.8f), letterPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            listener.onCancel();
        } else {
            // For example, y 250 of 540 gives 12.5, cut to 12, which is "L"; the clamp keeps drags
            // above or below the bar on "#" or "Z".
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            listener.onHit(LETTERS[Math.max(0, Math.min(LETTERS.length - 1, index))]);
        }
        // Consuming every event while a listener is set keeps the move and up events coming to
        // this view.
        return true;
    }

    interface OnLetterTouchListener {
        void onHit(String letter);

        void onCancel();
    }
}
