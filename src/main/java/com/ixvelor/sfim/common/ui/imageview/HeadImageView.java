/*
 * Shows an avatar drawable, optionally clipped to the shape of maskDrawable. When a mask is set,
 * onDraw renders the masked image once into cachedBitmap through drawMasked and afterwards only
 * copies that bitmap to the screen. setImageDrawable drops the cache so the next draw rebuilds it,
 * and a change of view size also forces a rebuild. Without a mask, an image or a positive size, it
 * draws as a plain ImageView.
 */
package com.ixvelor.sfim.common.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixvelor.sfim.R;

/**
 * 头像控件：设置了maskDrawable时，图像按遮罩形状显示（结果缓存在cachedBitmap，换图时置空）
 */
public class HeadImageView extends ImageView {
    /** 默认头像资源 */
    public static int[] defaultHeadResIds = {R.drawable.avatar_def};

    /**
     * A null mask means ordinary ImageView drawing; otherwise the opaque pixels of this drawable,
     * stretched to the view size, decide which parts of the image stay visible.
     */
    public Drawable maskDrawable;
    public Bitmap cachedBitmap;

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        cachedBitmap = null;
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable image = getDrawable();
        int width = getWidth();
        int height = getHeight();
        if (maskDrawable == null || image == null || width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The cache is rebuilt when it is missing or its size no longer matches the view, for
        // example when the view grows from 100×100 to 120×120; otherwise the same bitmap is reused
        // every frame.
        if (cachedBitmap == null || cachedBitmap.getWidth() != width || cachedBitmap.getHeight() != height) {
            cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawMasked(new Canvas(cachedBitmap), maskDrawable, image, width, height);
        }
        canvas.drawBitmap(cachedBitmap, 0, 0, null);
    }

    /**
     * 把content画进canvas的(0,0,width,height)；mask不为null时只保留mask不透明的部分（SRC_IN）
     */
    static void drawMasked(Canvas canvas, Drawable mask, Drawable content, int width, int height) {
        // The mask must be drawn before saveLayer so it is the destination; the content then goes
        // into the layer, and on restore the layer is composited onto the mask with SRC_IN.
        if (mask != null) {
            mask.setBounds(0, 0, width, height);
            mask.draw(canvas);
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.saveLayer(0, 0, width, height, paint);
        }
        content.setBounds(0, 0, width, height);
        content.draw(canvas);
        if (mask != null) {
            canvas.restore();
        }
    }
}
