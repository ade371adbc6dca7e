// Stand-in for the AMap 2D map SDK's map, which cannot be had here: it only records the overlays
// put on it.
package com.amap.api.maps2d;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final List<Object> overlays = new ArrayList<>();

    public void clear() {
        overlays.clear();
    }

    public List<Object> getOverlays() {
        return overlays;
    }
}
