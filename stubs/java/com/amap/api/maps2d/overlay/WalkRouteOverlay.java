// Stand-in for the AMap 2D map SDK's walking-route overlay, which cannot be had here: adding and
// removing records it on the map; there are no tiles to zoom.
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

public class WalkRouteOverlay {
    private final AMap map;

    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
    }

    public void addToMap() {
        map.getOverlays().add(this);
    }

    public void removeFromMap() {
        map.getOverlays().remove(this);
    }

    public void zoomToSpan() {
    }
}
