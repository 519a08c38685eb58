/*
 * Click handler on a location bubble that opens the location screen through LocationLauncher,
 * passing the attachment's latitude, longitude and address as intent extras.
 */
package com.ixvelor.sfim.session.item;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.ixvelor.sfim.location.helper.LocationLauncher;

final class LocationClickListener
            implements android.view.View.OnClickListener {
    final LocationRightItem owner;
    final LocationAttachment attachment;

    LocationClickListener(LocationRightItem holder, LocationAttachment location) {
        owner = holder;
        attachment = location;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("latitude", attachment.getLatitude());
        intent.putExtra("longitude", attachment.getLongitude());
        intent.putExtra("address", attachment.getAddress());
        // The owner's context is cast to Activity, so the row must have been created with an
        // Activity context.
        LocationLauncher.launch((Activity) owner.context, intent);
    }
}
