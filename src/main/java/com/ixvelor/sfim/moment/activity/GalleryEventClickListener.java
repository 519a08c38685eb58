/*
 * Opens NewEventActivity for a gallery event and closes MomentActivity's popup, reporting the
 * close through onPopupDismiss.
 */
package com.ixvelor.sfim.moment.activity;

import android.content.Intent;
import android.view.View;

final class GalleryEventClickListener implements View.OnClickListener {
    GalleryEventClickListener(MomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, NewEventActivity.class);
        intent.putExtra("EventType", NewEventActivity.EventType.GALLERY);
        // The text and picture listeners use the same request code 1, so results from all three
        // come back under one code.
        activity.startActivityForResult(intent, 1);
        activity.popupWindow.dismiss();
        MomentActivity.onPopupDismiss(activity);
    }

    final MomentActivity activity;
}
