/*
 * Turns a location intent, such as the one LocationActivity returns, into a geo: URI and asks the
 * system to show it. A toast appears when no app can handle it.
 */
package com.ixvelor.sfim.location.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ixvelor.sfim.R;

public final class LocationLauncher {
    /**
     * Shows the intent's latitude/longitude/address in a map application.
     */
    public static void launch(Activity activity, Intent data) {
        // Missing coordinates fall back to 0. For lat 31.2, lng 121.5 and address "A", the URI is
        // geo:31.2,121.5?q=31.2,121.5(A). Without an address, the parenthesised label is left off.
        double lat = data.getDoubleExtra("latitude", 0);
        double lng = data.getDoubleExtra("longitude", 0);
        String address = data.getStringExtra("address");
        Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng
                + (address == null ? "" : "(" + Uri.encode(address) + ")"));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.location_no_map_app, Toast.LENGTH_SHORT).show();
        }
    }
}
