/*
 * Makes a commenter's name in a comment line clickable. A tap passes the account and its contact
 * record, which is null when the contact lookup found none, to the adapter's action listener. The
 * name is drawn in the app's green colour with no underline.
 */
package com.ixvelor.sfim.moment.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.contact.model.UserInfo;

final class AccountSpan extends ClickableSpan {
    final MomentListAdapter adapter;
    final String account;
    final UserInfo user;

    AccountSpan(MomentListAdapter adapter, String account, UserInfo user) {
        this.adapter = adapter;
        this.account = account;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onReplyAccountClick(account, user);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(adapter.context.getResources().getColor(R.color.green_4DC0A4));
        ds.setUnderlineText(false);
    }
}
