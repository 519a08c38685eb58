/*
 * Shows a waiting label, registers this activity with the location proxy for updates, and on the
 * first error-free fix returns latitude, longitude and city to the caller as an OK result before
 * finishing. Only the AMapLocation callback does any work; the platform Location callbacks are
 * left empty.
 */
package com.ixvelor.sfim.location.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.ixvelor.sfim.R;

/**
 * Waits for one location fix and returns it as latitude, longitude and address (the city).
 */
public class LocationActivity extends Activity implements AMapLocationListener {
    private LocationManagerProxy locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tip = new TextView(this);
        tip.setText(R.string.location_locating);
        setContentView(tip);
        locationManager = LocationManagerProxy.getInstance(this);
        locationManager.requestLocationData("lbs", -1L, 10.0F, this);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null fix or a non-zero error code is ignored, and the screen keeps waiting. Once
        // finish() has run, isFinishing() turns any later fix into a no-op, so the result is set
        // only once.
        if (isFinishing() || location == null || location.getAMapException().getErrorCode() != 0) {
            return;
        }
        // The keys written here are the ones LocationLauncher reads back.
        Intent data = new Intent();
        data.putExtra("latitude", location.getLatitude());
        data.putExtra("longitude", location.getLongitude());
        data.putExtra("address", location.getCity());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
