/*
 * Click handler for an outgoing contact-card bubble: starts MyContactDetail from the holder's
 * context with the contact's account and the contact object as extras.
 */
package com.ixvelor.sfim.session.item;

import android.content.Intent;
import android.view.View;

import com.ixvelor.sfim.session.message.attachment.ContactCardAttachment;
import com.ixvelor.sfim.tabcontact.MyContactDetail;

final class CardRightClickListener implements View.OnClickListener
{
	final CardRightViewHolder holder;
	final ContactCardAttachment attachment;

	CardRightClickListener(CardRightViewHolder viewHolder, ContactCardAttachment contactCardAttachment)
	{
		holder = viewHolder;
		attachment = contactCardAttachment;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(holder.context, MyContactDetail.class);
		// Same extra keys as the incoming card listener, "accoutId" included, so both sides open
		// the detail screen the same way.
		intent.putExtra("accoutId", attachment.contact.account);
		intent.putExtra("buddy", attachment.contact);
		holder.context.startActivity(intent);
	}
}
