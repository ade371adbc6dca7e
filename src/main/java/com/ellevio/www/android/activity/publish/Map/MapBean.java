/*
 * Serializable holder for one located point: longitude, latitude, city code and area code.
 */
package com.ellevio.www.android.activity.publish.Map;

import java.io.Serializable;

public class MapBean implements Serializable {
    public double longitude; // 经度
    public double latitude; // 纬度
    public String cityCode;
    public String adCode;
}
