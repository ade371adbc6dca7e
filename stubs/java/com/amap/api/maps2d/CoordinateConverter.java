// Stand-in for the AMap 2D map SDK's coordinate converter, which cannot be had here: converts a
// Baidu (BD-09) point to the map's own (GCJ-02) coordinates with the public offset formula.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class CoordinateConverter {
    public enum CoordType { BAIDU }

    private LatLng source;

    public void from(CoordType type) {
    }

    public void coord(LatLng latLng) {
        source = latLng;
    }

    public LatLng convert() {
        double x = source.longitude - 0.0065, y = source.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
