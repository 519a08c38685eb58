// Stand-in for the AMap location SDK's LocationManagerProxy. There is no location device here: it reports the fix
// set through setDeviceLocation (none by default, which answers error code 12, "no location"), once per request.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
    private static AMapLocation deviceLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public static void setDeviceLocation(AMapLocation location) {
        deviceLocation = location;
    }

    /**
     * Provider, minTime and minDistance are ignored and there is one report per call, whereas the
     * SDK keeps reporting unless minTime is -1.
     */
    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(deviceLocation != null ? deviceLocation : new AMapLocation(0, 0, "", 12));
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
