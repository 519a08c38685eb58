/*
 * Finishes showing one page of MomentPic's picture pager once its drawable arrives. It finds the
 * zoomable image view in the page, sets the bitmap, hides the loading view, and re-adds the page
 * view to the parent.
 */
package com.ixvelor.sfim.moment.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.ui.imageview.BaseZoomableImageView;

final class ImageReadyCallback implements MomentPic.DrawableLoader.DrawableCallback {

    final MomentPic.PictureAdapter adapter;
    final View itemView;
    final ViewGroup parent;
    final int position;

    ImageReadyCallback(MomentPic.PictureAdapter adapter, View itemView, ViewGroup parent, int position) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable) {

        // The found view is stored on momentPic, so after several pages load, the one held there
        // is the last to finish.
        adapter.momentPic.zoomImageView = (BaseZoomableImageView) itemView.findViewById(R.id.image);
        // The cast assumes a BitmapDrawable; a null drawable skips the bitmap step but still hides
        // the loading view.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        if (bd != null) {
            Bitmap bitmap = bd.getBitmap();
            adapter.momentPic.zoomImageView.setBitmap(bitmap);
        }
        adapter.loadingView.setVisibility(View.GONE);

        // The page at position is taken out and put back into the parent after its bitmap is set.
        parent.removeView(adapter.views.get(position));
        parent.addView(adapter.views.get(position));
    }
}
