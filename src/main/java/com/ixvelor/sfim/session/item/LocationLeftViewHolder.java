/*
 * Shows an incoming location as a map thumbnail drawn from a bundled drawable, with the address
 * label below it. Tapping the map opens the location through LocationLeftClickListener. The map
 * view is also the bubble's content view.
 */
package com.ixvelor.sfim.session.item;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.ui.imageview.MsgThumbImageView;
import com.ixvelor.sfim.common.util.image.ImageCompressor;

public class LocationLeftViewHolder extends BaseMessageItem
{
	private MsgThumbImageView locationMapView; // 地理位置图
	private TextView addressText; // 地理位置文字
	public ProgressBar downloadProgressBar;

	@Override
	protected final int getViewType()
	{
		return TYPE_LEFT;
	}

	@Override
	protected final int getResId()
	{
		return R.layout.location_message_view_left_item;
	}

	@Override
	public final void findViews()
	{
		super.findViews();
		locationMapView = (MsgThumbImageView) view.findViewById(R.id.asynMapLayout);
		addressText = (TextView) view.findViewById(R.id.address);
		downloadProgressBar = (ProgressBar) view.findViewById(R.id.sns_audio_download_progressBar);
		downloadProgressBar.setVisibility(View.GONE);
		contentView = locationMapView;
	}

	@Override
	public final void bindData(Object item)
	{
		super.bindData(item);

		downloadProgressBar.setVisibility(View.GONE);
		final LocationAttachment location = (LocationAttachment) this.item.message.getAttachment();

		// 地址
		addressText.setText(location.getAddress());

		// Both views are sized from the two values getScaledSize returns for half the width and
		// the location_bk drawable: index 0 is the width, index 1 the height.
		int[] imgSize = ImageCompressor.getScaledSize(getHalfWidth(), R.drawable.location_bk);
		int width = imgSize[0];
		int height = imgSize[1];
		setViewSize(width, height, new View[]{locationMapView});
		// The address strip has the map's width and 38% of its height, truncated by the cast; e.g.
		// height 250 gives 95.
		setViewSize(width, (int) (height * 0.38), new View[]{addressText});
		// 地图
		locationMapView.loadFromResource(R.drawable.location_bk, R.drawable.message_left_white_bg, R.drawable.message_left_white_cover_bg);

		locationMapView.setOnClickListener(new LocationLeftClickListener(this, location));
	}
}
