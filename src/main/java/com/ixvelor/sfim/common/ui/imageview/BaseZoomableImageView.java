/*
 * Shows a bitmap fitted and centred in the view, with pinch zoom from 1 to 4 times, drag to pan,
 * and double tap to switch between 1 and 2 times. The base matrix fits the bitmap to the view, the
 * zoom matrix holds the user's scale and pan, and their product is drawn. Every change goes
 * through apply(), which clamps the pan so the image never leaves the view and centres any side
 * smaller than the view.
 */
package com.ixvelor.sfim.common.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片适配居中显示，双指缩放（1～4倍），拖动平移，双击在适配与2倍之间切换
 */
public class BaseZoomableImageView extends ImageView {
    private static final float MAX_SCALE = 4f;

    /**
     * The fit-to-view transform, recomputed when the bitmap or the view size changes.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan relative to the fitted image; it holds only uniform scaling and
     * translation.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * The drawn transform, equal to the base matrix followed by the zoom matrix after clamping.
     */
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private Bitmap bitmap;

    public BaseZoomableImageView(Context context) {
        this(context, null);
    }

    public BaseZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is required for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch factor is applied to the current scale, then clamped in zoomTo.
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // GestureDetector reports the distance as the previous position minus the current
                // one, so negating it moves the image with the finger.
                zoomMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 returns to the fitted size, and the fitted size zooms to 2,
                // centred on the tap.
                zoomTo(getScale() > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        // A new bitmap always starts unzoomed.
        zoomMatrix.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit is redone because it depends on the view size; it also covers a bitmap set
        // before layout.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bitmap, touches get the default handling.
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Panning is suppressed during a pinch so the two gestures don't both move the image.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /** 当前相对适配大小的缩放倍数 */
    private float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // Reading only the X scale is enough because the zoom matrix is always scaled uniformly.
        return values[Matrix.MSCALE_X];
    }

    private void zoomTo(float scale, float x, float y) {
        // The delta is the ratio needed to reach the target; for example, at 3 times a pinch
        // factor of 1.5 asks for 4.5, which is clamped to 4, giving a delta of 4/3.
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        float delta = scale / getScale();
        zoomMatrix.postScale(delta, delta, x, y);
        apply();
    }

    private void fit() {
        // Before layout the view size is 0, so fitting waits for onSizeChanged.
        if (bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    // 平移限制在图片不离开屏幕（小于屏幕的一边居中）
    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        if (bitmap != null) {
            RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawMatrix.mapRect(rect);
            // In a 1000 px wide view, a 600 px image at left 50 moves by 150 to centre at 200. A
            // 2000 px image at left 100 moves by -100 so its left edge sits at 0.
            float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                    : Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
            float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                    : Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
            // The correction also goes into the zoom matrix, so the next gesture starts from the
            // clamped position.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }
}
