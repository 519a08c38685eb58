/*
 * Shows an outgoing voice message as a bubble whose width follows the clip length, with a seconds
 * label and either a static icon or a row of frame animations. findViews must run before bindData,
 * since bindData uses those views and the shared AudioPlayManager stored there. bindData sets a
 * click listener that starts playback, then attaches or releases this holder's AudioPlayCallback
 * depending on whether the player is on this message. onViewRecycled releases it again.
 */
package com.ixvelor.sfim.session.item;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.media.audio.AudioPlayer2;
import com.ixvelor.sfim.common.util.time.TimeFormatter;
import com.ixvelor.sfim.session.audio.AudioPlayManager;

public class AudioRightViewHolder extends BaseMessageItem {
	public TextView audioLengthText;
	ImageView audioImageView;
	public View playButton;

	LinearLayout playAnimationLayout;

	AudioPlayManager audioPlayer;

	/**
	 * One listener per holder; comparing the player's current listener with it by equals tells
	 * whether the player is reporting to this holder.
	 */
	AudioPlayer2.AudioPlaybackListener playCallback = new AudioPlayCallback(this);

	final void updateAudioLength(long duration) {
		// The text is whole seconds followed by a double quote, e.g. 12 gives 12"; anything under
		// one second clears the label rather than showing 0".
		long seconds = TimeFormatter.toSeconds(duration);
		if (seconds >= 1) {
			audioLengthText.setText(seconds + "\"");
		} else {
			audioLengthText.setText("");
		}
	}

	@Override
	protected final int getViewType() {
		return TYPE_RIGHT;
	}

	@Override
	protected final int getResId() {
		return R.layout.audio_message_view_right_item;
	}

	@Override
	public final void findViews() {
		super.findViews();

		audioLengthText = (TextView) view.findViewById(R.id.textViewAudioLength);
		playButton = view.findViewById(R.id.buttonViewStartPlayAudio);
		playAnimationLayout = (LinearLayout) view.findViewById(R.id.layoutPlayAudio);
		audioImageView = (ImageView) view.findViewById(R.id.imageViewAudio);

		// The play button is the bubble's content view, so the width set in bindData applies to
		// it.
		contentView = playButton;

		audioPlayer = AudioPlayManager.getInstance();
	}

	@Override
	public final void bindData(Object data) {
		super.bindData(data);
		IMMessage message = item.message;

		AudioAttachment audio = (AudioAttachment) message.getAttachment();

		if (TextUtils.isEmpty(audio.getPath())) {
			message.getAttachStatus();
			if (AttachStatusEnum.transferred == AttachStatusEnum.transferred) {
			}
		}

		final long duration = audio.getDuration();
		int bubbleWidth = this.calcBubbleWidth(TimeFormatter.toSeconds(duration), DEFAULT_THUMB_SIZE);
		// 视图宽度
		ViewGroup.LayoutParams params = playButton.getLayoutParams();
		params.width = bubbleWidth;
		playButton.setLayoutParams(params);

		// 设置点击事件
		playButton.setOnClickListener(new AudioRightClickListener(this, message));

		// Not the message being played: release the player's listener only if it is this holder's
		// own, so a listener owned by another row stays attached, then show the stored length and
		// the static icon with every frame animation stopped.
		if (!this.isSameMessage(audioPlayer, message)) {
			if (audioPlayer.playbackListener != null && audioPlayer.playbackListener.equals(playCallback)) {
				audioPlayer.setPlaybackListener(null);
			}

			updateAudioLength(duration);

			audioImageView.setVisibility(View.VISIBLE);
			playAnimationLayout.setVisibility(View.GONE);

			for (int i = 0; i < playAnimationLayout.getChildCount(); i++) {
				View frame = playAnimationLayout.getChildAt(i);
				AnimationDrawable animationDrawable = (AnimationDrawable) frame.getBackground();
				stopAudioAnimation(animationDrawable, playButton, false);
			}
		} else {
			// Same message: route player events back to this holder so the label and animation
			// keep updating after a rebind.
			audioPlayer.setPlaybackListener(this.playCallback);

			audioImageView.setVisibility(View.GONE);
			playAnimationLayout.setVisibility(View.VISIBLE);

			for (int i = 0; i < playAnimationLayout.getChildCount(); i++) {
				View frame = playAnimationLayout.getChildAt(i);
				AnimationDrawable animationDrawable = (AnimationDrawable) frame.getBackground();
				startAudioAnimation(animationDrawable, playButton, false);
			}
		}
	}

	@Override
	public final void onViewRecycled() {
		super.onViewRecycled();

		// Only this holder's own listener is removed, so a recycled view stops getting events
		// while another row's listener stays in place.
		if (audioPlayer.playbackListener != null && audioPlayer.playbackListener.equals(playCallback)) {
			audioPlayer.setPlaybackListener(null);
		}
	}
}
