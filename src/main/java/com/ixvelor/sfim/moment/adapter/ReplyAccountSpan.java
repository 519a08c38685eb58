/*
 * Makes the replied-to name in a comment clickable. A tap passes that account and its contact
 * record, null when no contact was found, to onReplyAccountClick. The name is drawn in green with
 * no underline.
 */
package com.ixvelor.sfim.moment.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixvelor.sfim.R;
import com.ixvelor.sfim.contact.model.UserInfo;

final class ReplyAccountSpan extends ClickableSpan {
    final MomentListAdapter adapter;
    final String at;
    final UserInfo reply;

    ReplyAccountSpan(MomentListAdapter adapter, String at, UserInfo reply) {
        this.adapter = adapter;
        this.at = at;
        this.reply = reply;
    }

    @Override
    public void onClick(View widget) {
        adapter.actionListener.onReplyAccountClick(at, reply);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(adapter.context.getResources().getColor(R.color.green_4DC0A4));
        ds.setUnderlineText(false);
    }
}
