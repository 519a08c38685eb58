/*
 * Clickable span over a comment's text that acts like the row click handler. On the current user's
 * own comment it reports the moment id and cmtUUID; on any other comment it requests a reply
 * addressed to the commenter. Unlike the name spans, it keeps the text's default colour and only
 * removes the underline.
 */
package com.ixvelor.sfim.moment.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ixvelor.sfim.contact.model.UserInfo;

final class CommentSpan extends ClickableSpan {
    final MomentListAdapter adapter;
    final String account;
    final String momentId;
    final int position;
    final JSONObject comment;

    CommentSpan(MomentListAdapter adapter, String account, String momentId, JSONObject comment, int position) {
        this.adapter = adapter;
        this.account = account;
        this.momentId = momentId;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onClick(View widget) {
        if (account.equals(adapter.currentAccount)) {
            adapter.actionListener.onNameClick(momentId, comment.getString("cmtUUID"));
        } else {
            String reply;

            if (account.equals(adapter.currentAccount)) {
                reply = adapter.currentNickname;
            } else {
                // The reply name comes from the contact record, or is the account itself when no
                // contact matches.
                UserInfo user = adapter.contacts.findBuddy(account);

                if (user == null) {
                    reply = account;
                } else {
                    reply = user.name;
                }
            }

            adapter.actionListener.onReplyClick(momentId, account, reply, position);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
