/*
 * Click handler for a whole comment row. Tapping one of the current user's own comments reports
 * the moment id and the comment's cmtUUID. Tapping anyone else's comment asks to start a reply,
 * passing the commenter's account, a display name and the row position.
 */
package com.ixvelor.sfim.moment.adapter;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ixvelor.sfim.contact.model.UserInfo;

final class CommentClickListener implements View.OnClickListener {
    final MomentListAdapter adapter;
    final String account;
    final String momentId;
    final int position;
    final JSONObject comment;

    CommentClickListener(MomentListAdapter adapter, String account, String momentId, JSONObject comment, int position) {
        this.adapter = adapter;
        this.account = account;
        this.momentId = momentId;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (account.equals(adapter.currentAccount)) {
            adapter.actionListener.onNameClick(momentId, comment.getString("cmtUUID"));
        } else {
            String reply;

            if (account.equals(adapter.currentAccount)) {
                reply = adapter.currentNickname;
            } else {
                // The display name is the contact's name, or the raw account when findBuddy
                // returns null. For example, an unknown account "u7" replies as "u7".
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
}
