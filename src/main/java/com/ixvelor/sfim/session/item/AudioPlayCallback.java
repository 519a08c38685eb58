/*
 * Receives playback events from the audio player for one AudioRightViewHolder and updates that
 * holder's views: the length label on start and during progress, and the switch between the static
 * image and the frame animation layout on start and end. It reads the holder's package-private
 * fields directly, so findViews must have set them before any event arrives.
 */
package com.ixvelor.sfim.session.item;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.ixvelor.sfim.common.media.audio.AudioPlayer2;
import com.ixvelor.sfim.common.media.audio.PlayableItem;

final class AudioPlayCallback implements AudioPlayer2.AudioPlaybackListener
{
	/**
	 * Fixed at construction, so every event goes to this holder even after it is rebound, which is
	 * why the holder detaches this listener in bindData and onViewRecycled.
	 */
	final AudioRightViewHolder holder;

	AudioPlayCallback(AudioRightViewHolder viewHolder)
	{
		holder = viewHolder;
	}
	
	@Override
	public final void onPlayEnd()
	{
		holder.audioImageView.setVisibility(View.GONE);
		holder.playAnimationLayout.setVisibility(View.VISIBLE);
		// Each child's background must be an AnimationDrawable, as in bindData.
		for (int i = 0; i < holder.playAnimationLayout.getChildCount(); i++)
		{
			AnimationDrawable animation = (AnimationDrawable) holder.playAnimationLayout.getChildAt(i).getBackground();
			AudioRightViewHolder.startAudioAnimation(animation, holder.playButton, false);
		}
	}

	@Override
	public final void onPlayProgress(PlayableItem item, long playSize)
	{
		// Progress past the item's duration is ignored, so the label never goes beyond the full
		// length; e.g. duration 5000 with playSize 5200 leaves the label unchanged.
		if (playSize <= item.getDuration())
		{
			holder.updateAudioLength(playSize);
		}
	}

	@Override
	public final void onPlayStart(PlayableItem item)
	{
		holder.updateAudioLength(item.getDuration());
		holder.audioImageView.setVisibility(View.VISIBLE);
		holder.playAnimationLayout.setVisibility(View.GONE);
		for (int i = 0; i < holder.playAnimationLayout.getChildCount(); i++)
		{
			AnimationDrawable animation = (AnimationDrawable) holder.playAnimationLayout.getChildAt(i).getBackground();
			AudioRightViewHolder.stopAudioAnimation(animation, holder.playButton, false);
		}
	}
}
