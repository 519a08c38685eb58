/*
 * Base list row for chat messages. findViews looks up the shared header views, and bindData fills
 * them from a MsgItem (avatar, sender name in team chats, time label, send status and read mark)
 * and attaches click handlers. Subclasses add their content views and choose the left or right
 * layout through getViewType. Click handlers need a MessageItemListener, so both setListener and
 * bindData bind them, and whichever runs later takes effect. Static helpers size bubbles from
 * screen metrics and switch audio playback backgrounds.
 */
package com.ixvelor.sfim.session.item;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.cache.TeamCache;
import com.ixvelor.sfim.common.adapter.BaseAdapterItem;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;
import com.ixvelor.sfim.common.ui.imageview.XCRoundImageView;
import com.ixvelor.sfim.common.util.sys.DensityUtil;
import com.ixvelor.sfim.common.util.time.TimeFormatter;
import com.ixvelor.sfim.session.audio.AudioPlayManager;
import com.ixvelor.sfim.session.gallery.MessageUtils;
import com.ixvelor.sfim.session.message.MsgItem;

public abstract class BaseMessageItem extends BaseAdapterItem {
    /**
     * Values returned by getViewType: left rows show a sender name, and right rows also look up a
     * progress bar and a read mark.
     */
    protected static int TYPE_LEFT = 0;
    protected static int TYPE_RIGHT = 1;

    public static int DEFAULT_THUMB_SIZE = 120;
    protected XCRoundImageView headImage;
    protected TextView timeText;
    protected TextView nameText;
    protected TextView readText;
    protected ProgressBar progressBar;
    protected View alertButton;
    protected View contentView;
    protected View sendingView;
    protected MsgItem item;
    /**
     * Null until setListener is called; bindClickListeners does nothing while it is null.
     */
    protected MessageItemListener listener;


    /**
     * Maps a duration to a bubble length between 0.1875 and 0.6 of the smaller screen side along
     * an arctangent curve that rises fast and then flattens; zero or negative durations give the
     * minimum and durations above maxDuration give the maximum.
     */
    public static int calcBubbleWidth(long milliseconds, int maxDuration) {
        int maxLength = (int) (0.6 * DensityUtil.screenMin);
        int minLength = (int) (0.1875 * DensityUtil.screenMin);
        int inc = maxLength - minLength;
        int length = minLength;
        if (milliseconds <= 0) {
            length = minLength;
        } else if (milliseconds > 0 && milliseconds <= maxDuration) {
            // 2/π·atan(x) runs from 0 toward 1. Example: screenMin 1000 gives min 187, max 600 and
            // inc 413; 50 ms gives atan(5) ≈ 1.3734, so 0.8743·413 + 187 ≈ 548.
            length = (int) (2 / Math.PI * inc * Math.atan(milliseconds / 10.0) + minLength);
        } else {
            length = maxLength;
        }


        // The clamp keeps the result within [minLength, maxLength] whichever branch produced it.
        if (length < minLength) {
            length = minLength;
        } else if (length > maxLength) {
            length = maxLength;
        }

        return length;
    }

    /**
     * Picture bubbles use 0.515625 and 0.2375 of the screen width as their bounds, and
     * getHalfWidth uses half of it; each value is truncated to int.
     */
    public static int getMaxBubbleWidth() {
        return (int) (0.515625 * DensityUtil.screenWidth);
    }

    public static int getMinBubbleWidth() {
        return (int) (0.2375 * DensityUtil.screenWidth);
    }

    public static int getHalfWidth() {
        return (int) (0.5 * DensityUtil.screenWidth);
    }


    /**
     * Without a bound item this only stores the listener, and bindData attaches the handlers
     * later.
     */
    public final void setListener(MessageItemListener messageItemListener) {
        this.listener = messageItemListener;
        if (item != null && item.message != null) {
            bindClickListeners(item.message);
        }
    }

    protected static boolean isSameMessage(AudioPlayManager manager, IMMessage message) {
        // Returns false when the manager has no current message.
        return manager.getCurrentMessage() != null && manager.getCurrentMessage().isTheSame(message);
    }

    /**
     * Does nothing when animation is null; the playing background is set only together with
     * starting.
     */
    protected static void startAudioAnimation(AnimationDrawable animation, View backgroundView, boolean isLeft) {
        if (animation != null) {
            animation.start();
            backgroundView.setBackgroundResource(isLeft ? R.drawable.message_audio_playing_left_blue_bg : R.drawable.message_audio_playing_right_blue_bg);
        }
    }

    protected static void stopAudioAnimation(AnimationDrawable animation, View backgroundView, boolean isLeft) {
        // The idle bubble background is restored only when a running animation is actually
        // stopped.
        if (animation != null && animation.isRunning()) {
            animation.stop();
            backgroundView.setBackgroundResource(isLeft ? R.drawable.bg_message_left_selector : R.drawable.bg_message_right_selector);
        }
    }

    /**
     * Each view must already have layout params; their width and height are replaced in place and
     * set back so the view lays out again.
     */
    protected static void setViewSize(int width, int height, View... views) {
        for (View view : views) {
            ViewGroup.LayoutParams lParams = view.getLayoutParams();
            lParams.width = width;
            lParams.height = height;
            view.setLayoutParams(lParams);
        }
    }

    /**
     * Left rows attach a ResendListener to the alert button and a RecallListener to the avatar;
     * any other row attaches only a DeleteListener to the alert button.
     */
    private void bindClickListeners(final IMMessage message) {
        if (this.listener != null) {
            if (getViewType() == TYPE_LEFT) {
                this.alertButton.setOnClickListener(new ResendListener(this, message));
                this.headImage.setOnClickListener(new RecallListener(this, message));
            } else {
                this.alertButton.setOnClickListener(new DeleteListener(this, message));
            }
        }
    }

    @Override
    protected void bindData(Object model) {
        // The model must be a MsgItem with a non-null message; it is stored so that refresh,
        // setListener and subclasses can reuse it.
        this.item = (MsgItem) model;
        AvatarLoader.load(item.message.getFromAccount(), headImage);
        final IMMessage message = item.message;
        // Only non-right rows change nameText: team sessions show the sender's team display name,
        // and other sessions hide it.
        if (getViewType() != TYPE_RIGHT) {
            if (message.getSessionType() == SessionTypeEnum.Team) {
                nameText.setVisibility(View.VISIBLE);
                nameText.setText(TeamCache.getInstance().getUserDisplayName(message.getSessionId(), message.getFromAccount()));
            } else {
                nameText.setVisibility(View.GONE);
            }
        }

        //标识是否显示时间
        if (item.showTime) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeFormatter.format(item.message.getTime(), false));
        } else {
            timeText.setVisibility(View.GONE);
        }

        // fail shows only the alert button, sending shows the progress views, and every other
        // status hides all three. progressBar and sendingView may be null, and sendingView is not
        // looked up in this class.
        switch (item.message.getStatus()) {
            case fail:
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (sendingView != null) {
                    sendingView.setVisibility(View.GONE);
                }
                alertButton.setVisibility(View.VISIBLE);
                break;
            case sending:
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (sendingView != null) {
                    sendingView.setVisibility(View.VISIBLE);
                }
                alertButton.setVisibility(View.GONE);
                break;
            default:
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (sendingView != null) {
                    sendingView.setVisibility(View.GONE);
                }
                alertButton.setVisibility(View.GONE);
                break;
        }

        bindClickListeners(item.message);

        if (contentView != null) {
            // A new long-click handler carrying the current item is attached on every bind.
            contentView.setOnLongClickListener(new MessageLongClickListener(this, item));
        }
        if (readText != null) {
            // Only the read status shows the read mark, and readText exists only on right rows.
            if (message.getStatus() == MsgStatusEnum.read) {
                readText.setVisibility(View.VISIBLE);
            } else {
                readText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void findViews() {
        timeText = (TextView) view.findViewById(R.id.textViewTime);
        headImage = (XCRoundImageView) view.findViewById(R.id.imageViewHead);
        alertButton = view.findViewById(R.id.buttonMessageAlert);
        // Left rows never look up these two views, so they stay null there.
        if (getViewType() == TYPE_RIGHT) {
            progressBar = (ProgressBar) view.findViewById(R.id.msg_progressBar);
            readText = (TextView) view.findViewById(R.id.textViewAlreadyRead);
        }
        nameText = (TextView) view.findViewById(R.id.textViewName);
    }

    protected abstract int getViewType();

    /**
     * Binds the stored item again to show a changed status or time; does nothing before the first
     * bind.
     */
    public final void refresh() {
        if (item != null) {
            bindData(this.item);
        }
    }

    /*
	 * 下载附件
	 */
    protected final void downloadAttachment() {
        final IMMessage message = item.message;
        // No request is made when MessageUtils.canDownloadAttachment returns false.
        if (!MessageUtils.canDownloadAttachment(message)) return;

        NIMClient.getService(MsgService.class).downloadAttachment(message, true);
    }

    /**
     * 对应AdapterItem中的每一个事件的监听事件
     */
    public interface MessageItemListener {

        void onMessageClick(IMMessage message);

        void onResendClick(IMMessage message);

        boolean onMessageLongClick(MsgItem item);

        void onReadReceiptClick(IMMessage message);
    }
}
