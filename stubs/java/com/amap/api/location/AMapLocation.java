// Stand-in for the AMap location SDK's fix: an android Location with a city and an error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /**
     * Only the city is held, while the SDK's fix also gives province and address.
     */
    private final String city;
    private final AMapLocException exception;

    public AMapLocation(double latitude, double longitude, String city, int errorCode) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        this.city = city;
        this.exception = new AMapLocException(errorCode);
    }

    public String getCity() {
        return city;
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
