// Stand-in for the AMap location SDK's listener, which cannot be had here.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
