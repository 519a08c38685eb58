/*
 * Starts LocationActivity for a result, so the caller's onActivityResult receives the fix under
 * request code 4112. Optional extras are copied onto the launch intent.
 */
package com.ixvelor.sfim.location.helper;

import android.app.Activity;
import android.content.Intent;

import com.ixvelor.sfim.location.activity.LocationActivity;

public final class LocationHelper {
    /**
     * Opens the locating screen; its fix comes back as result 4112 with "latitude", "longitude"
     * and "address". Extras, when given, are handed on to that screen.
     */
    public static void startLocation(Activity activity, Intent extras) {
        Intent intent = new Intent(activity, LocationActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, 4112);
    }
}
