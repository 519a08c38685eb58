package com.ixvelor.sfim.session.item;

import android.widget.TextView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.media.picker.MediaPicker;
import com.ixvelor.sfim.common.ui.imageview.XCRoundImageView;
import com.ixvelor.sfim.session.message.attachment.ContactCardAttachment;

/**
 * 名片消息
 */
public class CardRightViewHolder extends BaseMessageItem {
    /**
     * Outgoing contact card, bound the same way as the incoming one.
     */
    public XCRoundImageView cardImage; // 名片头像
    public TextView cardNameText; // 名片昵称

    @Override
    protected final int getViewType() {
        return TYPE_RIGHT;
    }

    @Override
    protected final int getResId() {
        return R.layout.card_message_view_right_item;
    }

    @Override
    public final void findViews() {
        super.findViews();
        this.cardImage = ((XCRoundImageView) this.view.findViewById(R.id.asynCardLayout));
        this.cardNameText = ((TextView) this.view.findViewById(R.id.card_name));
        this.contentView = this.view.findViewById(R.id.card_view);
    }

    @Override
    public final void bindData(Object item) {
        super.bindData(item);
        // The attachment must be a ContactCardAttachment with a non-null contact.
        ContactCardAttachment card = (ContactCardAttachment)this.item.message.getAttachment();
        this.cardNameText.setText(card.contact.name);
        MediaPicker.AvatarLoader.loadAvatar(card.contact.avatar, this.cardImage);
        // The listener is rebuilt each bind so a reused row opens its current card.
        this.contentView.setOnClickListener(new CardRightClickListener(this, card));
    }
}
