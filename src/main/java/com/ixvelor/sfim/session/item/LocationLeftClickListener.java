/*
 * Click handler for an incoming location bubble: packs the attachment's latitude, longitude and
 * address into an Intent and passes it to LocationLauncher.
 */
package com.ixvelor.sfim.session.item;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.ixvelor.sfim.location.helper.LocationLauncher;

final class LocationLeftClickListener implements View.OnClickListener
{
	final LocationLeftViewHolder holder;
	final LocationAttachment attachment;

	LocationLeftClickListener(LocationLeftViewHolder viewHolder, LocationAttachment locationAttachment)
	{
		holder = viewHolder;
		attachment = locationAttachment;
	}

	@Override
	public final void onClick(View view)
	{
		Intent data = new Intent();
		data.putExtra("latitude", this.attachment.getLatitude());
		data.putExtra("longitude", this.attachment.getLongitude());
		data.putExtra("address", this.attachment.getAddress());
		// The cast needs the holder's context to be an Activity; any other context throws
		// ClassCastException on tap.
		LocationLauncher.launch((Activity) holder.context, data);
	}

}
