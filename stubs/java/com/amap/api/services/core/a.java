// Stand-in for the AMap search SDK's point (written a), which cannot be had here: a latitude and
// longitude.
package com.amap.api.services.core;

public class a {
    private final double latitude;
    private final double longitude;

    public a(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
