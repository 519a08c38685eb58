/*
 * Binds a received text message. findViews sets the text size from SettingPrefs and enables link
 * taps, and bindData renders the content through AtMentionHelper.
 */
package com.ixvelor.sfim.session.item;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.session.helper.AtMentionHelper;
import com.ixvelor.sfim.setting.prefs.SettingPrefs;

public class TextMessageLeftHolder extends BaseMessageItem {

    protected TextView messageText;

    @Override
    protected void bindData(Object model) {
        super.bindData(model);

        AtMentionHelper.displayText(AppContext.context, messageText, item.message.getContent());
    }

    @Override
    protected final int getResId() {
        return R.layout.text_message_view_left_item;
    }

    @Override
    protected final void findViews() {
        super.findViews();
        messageText = (TextView) view.findViewById(R.id.textViewTextMessage);
        // The size is read here rather than in bindData, so rebinding a row does not pick up a
        // changed setting.
        messageText.setTextSize(SettingPrefs.getTextSize());
        // LinkMovementMethod makes link spans in the shown text respond to taps.
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
        contentView = messageText;
    }

    @Override
    protected final int getViewType() {
        return TYPE_LEFT;
    }
}
