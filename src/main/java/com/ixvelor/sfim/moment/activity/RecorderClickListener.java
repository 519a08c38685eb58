/*
 * Opens RecorderActivity for a result when NewEventActivity's radioView is not showing; while it
 * is shown, clicks do nothing.
 */
package com.ixvelor.sfim.moment.activity;

import android.content.Intent;
import android.view.View;

final class RecorderClickListener implements View.OnClickListener {

    final NewEventActivity activity;

    RecorderClickListener(NewEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.radioView.isShown()) {
            Intent intent = new Intent(activity, RecorderActivity.class);
            // 8193 is the request code that onActivityResult must match to pick up this result.
            activity.startActivityForResult(intent, 8193);
        }
    }
}
