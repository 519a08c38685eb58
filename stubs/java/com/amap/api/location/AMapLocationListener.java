// Stand-in for the AMap location SDK's listener (the old LocationManagerProxy API, which no served package has).
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
