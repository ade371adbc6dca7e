// Stand-in for the AMap location SDK's distance helper, which cannot be had here: the real
// distance in meters, from Android's Location.distanceBetween.
package com.amap.api.location;

import android.location.Location;

public class CoordinateConverter {
    public static float calculateLineDistance(DPoint from, DPoint to) {
        float[] result = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        return result[0];
    }
}
