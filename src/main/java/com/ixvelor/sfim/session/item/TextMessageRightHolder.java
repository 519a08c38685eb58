package com.ixvelor.sfim.session.item;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.ixvelor.sfim.AppContext;
import com.ixvelor.sfim.R;
import com.ixvelor.sfim.session.helper.AtMentionHelper;
import com.ixvelor.sfim.setting.prefs.SettingPrefs;

public class TextMessageRightHolder extends BaseMessageItem {

    protected TextView contentView3;

    @Override
    protected void bindData(Object obj) {
        super.bindData(obj);

        // Content is set through AtMentionHelper instead of setText on the view.
        AtMentionHelper.displayText(AppContext.context, contentView3, item.message.getContent());
    }

    @Override
    protected final int getResId() {
        return R.layout.text_message_view_right_item;
    }

    @Override
    protected final void findViews() {
        super.findViews();
        contentView3 = (TextView) view.findViewById(R.id.textViewTextMessage);
        // Text size is read from settings only when the views are created. A changed setting
        // reaches new holders only.
        contentView3.setTextSize(SettingPrefs.getTextSize());
        // Without a movement method, clickable spans in the text do not react to taps.
        contentView3.setMovementMethod(LinkMovementMethod.getInstance());
        contentView = contentView3;
    }

    @Override
    protected final int getViewType() {
        return TYPE_RIGHT;
    }
}
