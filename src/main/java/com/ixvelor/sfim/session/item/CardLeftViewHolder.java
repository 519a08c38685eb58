/*
 * Shows an incoming contact card with the contact's name and avatar, and opens the contact's
 * detail screen when the card is tapped. findViews finds the views and makes the card_view layout
 * the bubble's content view. bindData reads the ContactCardAttachment and attaches a fresh
 * CardLeftClickListener each time, so a tap always targets the card currently bound.
 */
package com.ixvelor.sfim.session.item;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.common.media.picker.loader.AvatarLoader;
import com.ixvelor.sfim.common.ui.imageview.XCRoundImageView;
import com.ixvelor.sfim.session.message.attachment.ContactCardAttachment;

/**
 * 名片消息
 */
public class CardLeftViewHolder extends BaseMessageItem {
	private XCRoundImageView cardImage; // 名片头像
	private TextView cardNameText; // 名片昵称
    public ProgressBar downloadProgressBar;

	@Override
	protected final int getViewType() {
		return TYPE_LEFT;
	}

	@Override
	protected final int getResId() {
		return R.layout.card_message_view_left_item;
	}

	@Override
	public final void findViews() {
		super.findViews();
		this.cardImage = ((XCRoundImageView) this.view.findViewById(R.id.asynCardLayout));
		this.cardNameText = ((TextView) this.view.findViewById(R.id.card_name));
        this.downloadProgressBar = (ProgressBar)this.view.findViewById(R.id.sns_audio_download_progressBar);
        this.downloadProgressBar.setVisibility(View.GONE);
		this.contentView = this.view.findViewById(R.id.card_view);
	}

	@Override
	public final void bindData(Object item) {
		super.bindData(item);

		// Hidden again on every bind so a reused view always starts without the progress bar,
		// whatever state it was left in.
		this.downloadProgressBar.setVisibility(View.GONE);

		ContactCardAttachment card = (ContactCardAttachment)this.item.message.getAttachment();
		this.cardNameText.setText(card.contact.name);
		AvatarLoader.loadAvatar(card.contact.imgUrl, this.cardImage);

		this.contentView.setOnClickListener(new CardLeftClickListener(this, card));
	}
}
