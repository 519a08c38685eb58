/*
 * Binds a received voice message to a list row. Bubble width grows with clip length, and the
 * download state picks which of the progress bar, alert button and status marker are shown. The
 * play animation follows whether the shared player is on this message. AudioClickListener starts
 * playback on tap, and AudioPlaybackCallback, held in playbackListener, updates the icon,
 * animation and duration text as the player reports start, progress and stop. The player keeps a
 * single listener, so the holder detaches it only when that listener is its own, both on recycle
 * and on rebind to another message.
 */
package com.ixvelor.sfim.session.item;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.util.time.TimeFormatter;
import com.ixvelor.sfim.common.media.audio.AudioPlayer2;
import com.ixvelor.sfim.session.audio.AudioPlayManager;

public class AudioMessageLeftHolder extends BaseMessageItem {
    public View bubbleView;
    public TextView durationText;
    ImageView statusIcon;
    private View statusLayout;
    LinearLayout animationLayout;
    ImageView audioIcon;
    /**
     * Shared player set in findViews, so findViews must run before bindData or onViewRecycled.
     */
    AudioPlayManager audioPlayer;
    IMMessage message;
    /**
     * One callback per holder; its identity is what the equals checks compare against the player's
     * current listener.
     */
    AudioPlayer2.AudioPlaybackListener playbackListener = new AudioPlaybackCallback(this);
    private ProgressBar downloadProgressBar;

    @Override
    public final void findViews() {
        super.findViews();
        durationText = (TextView) view.findViewById(R.id.textViewAudioLength);
        bubbleView = view.findViewById(R.id.buttonViewStartPlayAudio);
        statusIcon = (ImageView) view.findViewById(R.id.imageViewStatus);
        statusLayout = view.findViewById(R.id.layoutStatus);
        animationLayout = (LinearLayout) view.findViewById(R.id.layoutPlayAudio);
        audioIcon = (ImageView) view.findViewById(R.id.imageViewAudio);
        downloadProgressBar = (ProgressBar) view.findViewById(R.id.msg_progressBar);
        contentView = bubbleView;
        audioPlayer = AudioPlayManager.getInstance();
    }

    @Override
    public final void onViewRecycled() {
        super.onViewRecycled();
        // A recycled row must stop receiving playback events, but another row may own the listener
        // by now, so it is cleared only if it is this holder's.
        if (audioPlayer.listener != null && audioPlayer.listener.equals(playbackListener)) {
            audioPlayer.setListener(null);
        }
    }

    @Override
    public final void bindData(final Object model) {
        int index = 0;
        super.bindData(model);
        message = item.message;
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        long duration = attachment.getDuration();
        // Width comes from the clip length in the units TimeFormatter.toSeconds returns, so a
        // longer clip gives a wider bubble.
        int width = calcBubbleWidth(TimeFormatter.toSeconds(duration), DEFAULT_THUMB_SIZE);
        ViewGroup.LayoutParams layoutParams = bubbleView.getLayoutParams();
        layoutParams.width = width;
        bubbleView.setLayoutParams(layoutParams);

        // 初始化消息转态
        AttachStatusEnum attachStatus = message.getAttachStatus();
        // The alert button shows only on fail, and statusLayout shows only once transferred;
        // within it the marker is hidden for read messages.
        switch (attachStatus) {
            case transferring:
                downloadProgressBar.setVisibility(View.VISIBLE);
                alertButton.setVisibility(View.GONE);
                statusLayout.setVisibility(View.GONE);
                break;
            case transferred:
                downloadProgressBar.setVisibility(View.GONE);
                alertButton.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);
                if (message.getStatus() == MsgStatusEnum.read) {
                    statusIcon.setVisibility(View.GONE);
                } else {
                    statusIcon.setVisibility(View.VISIBLE);
                }
                durationText.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(attachment.getPath())) {
                }
                break;
            case fail:
                downloadProgressBar.setVisibility(View.GONE);
                alertButton.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.GONE);
                break;
            default:
                downloadProgressBar.setVisibility(View.GONE);
                alertButton.setVisibility(View.GONE);
                statusLayout.setVisibility(View.GONE);
                break;
        }

        // is the same message
        if (!isSameMessage(audioPlayer, message)) {
            if (audioPlayer.listener != null && audioPlayer.listener.equals(playbackListener)) {
                audioPlayer.setListener(null);
            }
            showDuration(duration);
            audioIcon.setVisibility(View.VISIBLE);
            animationLayout.setVisibility(View.GONE);
            while (index < animationLayout.getChildCount()) {
                stopAudioAnimation((AnimationDrawable) animationLayout.getChildAt(index).getBackground(), bubbleView, true);
                index++;
            }
        } else {
            // Re-attaching here lets a row rebound to the message now playing keep receiving
            // progress and stop events.
            audioPlayer.setListener(playbackListener);
            audioIcon.setVisibility(View.GONE);
            animationLayout.setVisibility(View.VISIBLE);
            while (index < animationLayout.getChildCount()) {
                startAudioAnimation((AnimationDrawable) animationLayout.getChildAt(index).getBackground(), bubbleView, true);
                index++;
            }
        }

        // A new listener is made on each bind; it reads the owner's fields at click time, so it
        // always sees the latest bound message.
        bubbleView.setOnClickListener(new AudioClickListener(this));
    }

    /**
     * Shows whole seconds followed by a quote mark, so a value giving 7 shows 7 and the mark.
     * Anything under one second, including zero, clears the text.
     */
    void showDuration(long milliseconds) {
        long seconds = TimeFormatter.toSeconds(milliseconds);
        if (seconds >= 1) {
            durationText.setText(seconds + "\"");
        } else {
            durationText.setText("");
        }
    }

    @Override
    protected final int getResId() {
        return R.layout.audio_message_view_left_item;
    }

    @Override
    protected final int getViewType() {
        return TYPE_LEFT;
    }
}
