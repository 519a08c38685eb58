/*
 * Right-side location message row: on bind it shows the address, sizes a static map image from the
 * location_bk drawable fitted to half the screen width, and opens the location when the map is
 * tapped.
 */
package com.ixvelor.sfim.session.item;

import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.ui.imageview.MsgThumbImageView;
import com.ixvelor.sfim.common.util.image.ImageCompressor;

public class LocationRightItem extends BaseMessageItem {


    public MsgThumbImageView mapView;

    public TextView addressText;

    @Override
    public final void bindData(Object model) {
        super.bindData(model);

        // The attachment is cast to LocationAttachment, so this row must only be bound to location
        // messages.
        LocationAttachment location = (LocationAttachment) item.message.getAttachment();
        addressText.setText(location.getAddress());
        int halfWidth = BaseMessageItem.getHalfWidth();
        int[] actualSize = ImageCompressor.getResourceSize(halfWidth, R.drawable.location_bk);
        int actualWidth = actualSize[0];
        int actualHeight = actualSize[1];
        setViewSize(actualWidth, actualHeight, mapView);

        // The address strip spans the map's width and 38% of its height; for a map 400 pixels tall
        // that is 152 pixels.
        int addrHeight = (int) (0.38 * actualHeight);
        setViewSize(actualWidth, addrHeight, addressText);

        mapView.loadAsResource(R.drawable.location_bk, R.drawable.message_right_blue_bg, R.drawable.message_right_blue_cover_bg);
        mapView.setOnClickListener(new LocationClickListener(this, location));
    }

    @Override
    protected final int getViewType() {
        return TYPE_RIGHT;
    }

    @Override
    protected final int getResId() {
        return R.layout.location_message_view_right_item;
    }

    @Override
    public final void findViews() {
        super.findViews();

        mapView = (MsgThumbImageView) view.findViewById(R.id.asynMapLayout);
        addressText = (TextView) view.findViewById(R.id.address);
        // Using the map as contentView lets the base class attach its long-click menu to it; the
        // base lookups in super.findViews must run first.
        contentView = mapView;
    }
}
