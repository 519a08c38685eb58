/*
 * Starts NewEventActivity in TEXT mode for a result with request code 1, then closes the add-event
 * popup and the keyboard of the FriendMoment activity.
 */
package com.ixvelor.sfim.moment.activity;

import android.content.Intent;
import android.view.View;

final class FriendMomentTextClickListener
        implements View.OnClickListener {
    FriendMomentTextClickListener(FriendMoment moment) {
        this.moment = moment;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(this.moment, NewEventActivity.class);
        intent.putExtra("EventType", NewEventActivity.EventType.TEXT);
        this.moment.startActivityForResult(intent, 1);
        this.moment.addEventPopup.dismiss();
        this.moment.hideKeyboard();
    }

    final FriendMoment moment;
}
