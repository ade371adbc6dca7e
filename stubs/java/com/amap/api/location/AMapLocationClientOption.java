// Stand-in for the AMap location SDK's options, which cannot be had here: the setters only keep
// their values.
package com.amap.api.location;

/**
 * Setters here only store their values, and nothing reads them back, unlike the AMap SDK, whose
 * client acts on these options.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP }

    private static AMapLocationProtocol protocol;
    private AMapLocationMode mode;
    private boolean gpsFirst, needAddress, onceLocation, onceLocationLatest, sensorEnable, wifiScan, cacheEnable;
    private long httpTimeOut, interval;

    public static void setLocationProtocol(AMapLocationProtocol value) {
        protocol = value;
    }

    public void setLocationMode(AMapLocationMode value) {
        mode = value;
    }

    public void setGpsFirst(boolean value) {
        gpsFirst = value;
    }

    public void setHttpTimeOut(long value) {
        httpTimeOut = value;
    }

    public void setInterval(long value) {
        interval = value;
    }

    public void setNeedAddress(boolean value) {
        needAddress = value;
    }

    public void setOnceLocation(boolean value) {
        onceLocation = value;
    }

    public void setOnceLocationLatest(boolean value) {
        onceLocationLatest = value;
    }

    public void setSensorEnable(boolean value) {
        sensorEnable = value;
    }

    public void setWifiScan(boolean value) {
        wifiScan = value;
    }

    public void setLocationCacheEnable(boolean value) {
        cacheEnable = value;
    }
}
