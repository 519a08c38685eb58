/*
 * Starts NewEventActivity in PICTURE mode for a result with request code 1, the same code the text
 * and gallery buttons use, then closes the add-event popup and the keyboard.
 */
package com.ixvelor.sfim.moment.activity;

import android.content.Intent;
import android.view.View;

final class FriendMomentPictureClickListener
        implements View.OnClickListener {
    FriendMomentPictureClickListener(FriendMoment moment) {
        this.moment = moment;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(this.moment, NewEventActivity.class);
        intent.putExtra("EventType", NewEventActivity.EventType.PICTURE);
        this.moment.startActivityForResult(intent, 1);
        this.moment.addEventPopup.dismiss();
        this.moment.hideKeyboard();
    }

    final FriendMoment moment;
}
