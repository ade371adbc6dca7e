// Stand-in for the AMap 2D map SDK's walking-route overlay, which cannot be had here: adding and
// removing records it on the map; there are no tiles to zoom.
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.a;
import com.amap.api.services.j.ae;

public class WalkRouteOverlay {
    private final AMap map;

    public WalkRouteOverlay(Context context, AMap map, ae path, a start, a end) {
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
