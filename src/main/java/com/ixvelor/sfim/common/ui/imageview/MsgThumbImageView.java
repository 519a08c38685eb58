/*
 * Builds chat bubble thumbnails. Each load path takes content, either a resource drawable or a
 * sampled decode of a file, and compose paints it into a new bitmap of the target size. compose
 * clips the content to a mask resource through HeadImageView.drawMasked and then paints a cover
 * resource on top. loadAsResource puts the result into this view itself, while loadAsPath only
 * returns it, so the caller decides where and on which thread to apply it; the other load and
 * placeholder methods just forward.
 */
package com.ixvelor.sfim.common.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvelor.sfim.common.util.image.BitmapDecoder;

/**
 * 消息缩略图：图像按气泡遮罩裁剪，再盖上气泡边框
 */
public class MsgThumbImageView extends ImageView {

    public MsgThumbImageView(Context context) {
        super(context);
    }

    public MsgThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgThumbImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 以资源图片为内容，按当前布局尺寸（未设置时用图片原尺寸）显示
     */
    public void loadAsResource(int resId, int maskResId, int coverResId) {
        Drawable content = getResources().getDrawable(resId);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Layout sizes such as MATCH_PARENT or WRAP_CONTENT are negative, so the > 0 test sends
        // them to the drawable's own size; for example, a layout width of 120 with a
        // 200-pixel-wide drawable gives 120, and a drawable with no intrinsic size gives -1, which
        // compose raises to 1.
        int width = params != null && params.width > 0 ? params.width : content.getIntrinsicWidth();
        int height = params != null && params.height > 0 ? params.height : content.getIntrinsicHeight();
        setImageBitmap(compose(content, width, height, maskResId, coverResId));
    }

    public void loadFromResource(int resId, int maskResId, int coverResId) {
        loadAsResource(resId, maskResId, coverResId);
    }

    public void setPlaceholder(int resId, int maskResId, int coverResId) {
        loadAsResource(resId, maskResId, coverResId);
    }

    /**
     * 解码图片文件并裁成width×height的气泡图，文件无法解码时返回null
     */
    public Bitmap loadAsPath(String path, int width, int height, int maskResId, int coverResId) {
        // Decoding is sampled so the bitmap is not far larger than the target; compose then
        // stretches it to exactly width × height.
        Bitmap bitmap = BitmapDecoder.decodeSampled(path, width, height);
        if (bitmap == null) {
            return null;
        }
        return compose(new BitmapDrawable(getResources(), bitmap), width, height, maskResId, coverResId);
    }

    public Bitmap loadThumbnail(String path, int width, int height, int maskResId, int coverResId) {
        return loadAsPath(path, width, height, maskResId, coverResId);
    }

    private Bitmap compose(Drawable content, int width, int height, int maskResId, int coverResId) {
        // Bitmap.createBitmap rejects zero or negative sizes, so both dimensions are raised to at
        // least 1.
        width = Math.max(width, 1);
        height = Math.max(height, 1);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // A resource id of 0 means no mask, and drawMasked then draws the content unclipped; a
        // cover id of 0 likewise skips the cover.
        Drawable mask = maskResId == 0 ? null : getResources().getDrawable(maskResId);
        HeadImageView.drawMasked(canvas, mask, content, width, height);
        if (coverResId != 0) {
            Drawable cover = getResources().getDrawable(coverResId);
            cover.setBounds(0, 0, width, height);
            cover.draw(canvas);
        }
        return result;
    }
}
