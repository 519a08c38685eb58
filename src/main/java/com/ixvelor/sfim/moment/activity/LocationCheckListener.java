/*
 * Reacts to NewEventActivity's location toggle. Checking it shows the known city in black, or,
 * with no city yet, shows the locating text, removes earlier updates and starts locating again.
 * Unchecking removes updates, destroys the location manager and shows the cancelled text in gray.
 */
package com.ixvelor.sfim.moment.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.ixvelor.sfim.R;

final class LocationCheckListener implements CompoundButton.OnCheckedChangeListener {

    final NewEventActivity activity;

    LocationCheckListener(NewEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.location.setTextColor(Color.BLACK);
            // TextUtils.isEmpty treats a null city the same as an empty one, so both start a new
            // locate.
            if (TextUtils.isEmpty(activity.city)) {
                activity.location.setText(R.string.loaction);
                activity.locationManager.removeUpdates(activity);
                activity.startLocating();
            } else {
                activity.location.setText(activity.city);
            }

        } else {
            activity.locationManager.removeUpdates(activity);
            activity.locationManager.destroy();
            activity.location.setTextColor(Color.GRAY);
            activity.location.setText(R.string.cancel_location);


        }
    }
}
