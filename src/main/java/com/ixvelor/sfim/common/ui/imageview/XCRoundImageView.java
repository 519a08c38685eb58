/*
 * Clips the normal ImageView drawing to the largest circle centred in the view, reusing one Path
 * each frame instead of allocating a new one.
 */
package com.ixvelor.sfim.common.ui.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：内容按控件内切圆裁剪
 */
public class XCRoundImageView extends ImageView {
    private final Path clip = new Path();

    public XCRoundImageView(Context context) {
        super(context);
    }

    public XCRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        clip.reset();
        // The radius comes from the shorter side: a 100×60 view gets centre (50, 30) and radius
        // 30, so the ends of the longer side are cut off.
        clip.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // Saving before the clip and restoring after keeps the circle from affecting anything
        // drawn later on the same canvas.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
