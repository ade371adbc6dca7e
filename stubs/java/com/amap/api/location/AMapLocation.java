// Stand-in for the AMap location SDK's fix, which cannot be had here: an Android Location with an
// error code (0 = ok). There is no geocoding service, so the ad code is empty and the city code is
// the one the host's fix carries in its extras ("citycode"), else empty.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;

    public AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode) {
        super("");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAdCode() {
        return "";
    }

    public String getCityCode() {
        return getExtras() != null ? getExtras().getString("citycode", "") : "";
    }
}
