/*
 * Binds a received audio or video call record to a list row, choosing the call-type icon and a
 * state line from the call attachment.
 */
package com.ixvelor.sfim.session.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.util.time.TimeFormatter;

public class LeftAvChatHolder extends BaseMessageItem {

    ImageView typeImage;
    TextView stateText;

    @Override
    public final void findViews() {
        super.findViews();
        typeImage = (ImageView) view.findViewById(R.id.avchat_type_img);
        stateText = (TextView) view.findViewById(R.id.textViewState);
    }

    @Override
    protected final int getResId() {
        return R.layout.message_item_avchat_left;
    }

    @Override
    public final void bindData(final Object model) {
        super.bindData(model);
        AVChatAttachment attachment = (AVChatAttachment) item.message.getAttachment();
        // Messages with no call attachment leave the icon and state text as the reused view had
        // them.
        if (attachment != null) {
            // Any type other than AUDIO gets the video icon.
            if (attachment.getType() == AVChatType.AUDIO) {
                typeImage.setImageResource(R.drawable.avchat_left_type_audio);
            } else {
                typeImage.setImageResource(R.drawable.avchat_left_type_video);
            }

            // Success shows the formatted call duration, Missed and Rejected share the no-pick-up
            // string, and any other state clears the text so a reused row shows nothing stale.
            switch (attachment.getState()) {
                case Success:
                    stateText.setText(TimeFormatter.formatDuration(attachment.getDuration()));
                    break;
                case Missed:
                case Rejected:
                    stateText.setText(context.getString(R.string.avchat_no_pick_up));
                    break;
                default:
                    stateText.setText("");
                    break;
            }
            stateText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected final int getViewType() {
        return TYPE_LEFT;
    }
}
