/*
 * Shows an incoming sticker message by decoding an image from the app's assets. bindData hides the
 * progress bar, builds the asset path from the attachment's catalog and chartlet through
 * StickerManager, and decodes it with BitmapFactory into the image view.
 */
package com.ixvelor.sfim.session.item;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.session.sticker.StickerManager;
import com.ixvelor.sfim.session.message.attachment.StickerAttachment;

import java.io.IOException;
import java.io.InputStream;

public class GifLeftViewHolder extends BaseMessageItem
{
    public ProgressBar downloadProgressBar;
    private ImageView gifImageView;

    public GifLeftViewHolder()
    { }

    @Override
    protected final int getViewType()
    {
        return TYPE_LEFT;
    }

    @Override
    protected final int getResId()
    {
        return R.layout.gif_message_view_left_item;
    }

    @Override
    public final void findViews()
    {

        super.findViews();

        gifImageView = (ImageView)view.findViewById(R.id.xrz_content);

        downloadProgressBar = (ProgressBar)view.findViewById(R.id.sns_audio_download_progressBar);
        downloadProgressBar.setVisibility(View.GONE);
    }

    @Override
    public final void bindData(Object item)
    {
        super.bindData(item);

        this.downloadProgressBar.setVisibility(View.GONE);

        StickerAttachment sticker = (StickerAttachment)this.item.message.getAttachment();
        StickerManager.getInstance();
        // The path is relative to the assets folder, because it is opened through the application
        // context's AssetManager.
        String imagePath = StickerManager.getStickerPath(sticker.getCatalog(), sticker.getChartlet());
        try {
            Bitmap bitmap = null;
            // Try-with-resources closes the asset stream even when reading fails. On an
            // IOException the bitmap stays null and setImageBitmap(null) clears the view instead
            // of leaving a previous sticker.
            try (InputStream in = AppContext.context.getAssets().open(imagePath)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            gifImageView.setImageBitmap(bitmap);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
