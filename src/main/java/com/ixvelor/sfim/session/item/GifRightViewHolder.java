/*
 * Outgoing sticker bubble: resolves the attachment's catalog and chartlet to an asset path through
 * StickerManager and shows the decoded bitmap. It has no progress bar, and findViews only finds
 * the image view.
 */
package com.ixvelor.sfim.session.item;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.session.sticker.StickerManager;
import com.ixvelor.sfim.session.message.attachment.StickerAttachment;

import java.io.IOException;
import java.io.InputStream;

public class GifRightViewHolder extends BaseMessageItem
{
    public ImageView gifImageView;
    public GifRightViewHolder(){
    }
    @Override
    protected final int getViewType() {
        return TYPE_RIGHT;
    }
    @Override
    protected final int getResId() {
        return R.layout.gif_message_view_right_item;
    }

    @Override
    public final void findViews() {

        super.findViews();

        gifImageView = (ImageView)view.findViewById(R.id.xrz_content);
    }

    @Override
    public final void bindData(Object item)
    {
        super.bindData(item);

        StickerAttachment sticker = (StickerAttachment)this.item.message.getAttachment();
        StickerManager.getInstance();
        String imagePath = StickerManager.getStickerPath(sticker.getCatalog(), sticker.getChartlet());
        try {
            Bitmap bitmap = null;
            // The stream is closed automatically. An IOException sets the image to null, so a
            // reused view does not keep an older sticker, while any other exception is printed and
            // leaves the view unchanged.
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
