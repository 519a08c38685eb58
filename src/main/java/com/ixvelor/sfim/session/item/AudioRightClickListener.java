/*
 * Click handler for an outgoing audio bubble: asks the shared player to play the message captured
 * at bind time, with events reported to the holder's playCallback.
 */
package com.ixvelor.sfim.session.item;

import android.view.View;

import com.netease.nimlib.sdk.msg.model.IMMessage;

final class AudioRightClickListener implements View.OnClickListener
{
	final AudioRightViewHolder holder;
	final IMMessage message;
	
	AudioRightClickListener(AudioRightViewHolder viewHolder, IMMessage msg)
	{
		holder = viewHolder;
		message = msg;
	}
	
	@Override
	public final void onClick(View view)
	{
		// audioPlayer is null only until findViews runs.
		if (holder.audioPlayer != null)
		{
			holder.audioPlayer.play(message, holder.playCallback);
		}
	}
}
