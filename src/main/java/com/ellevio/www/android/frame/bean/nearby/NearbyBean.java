/*
 * Plain data holder, extending BaseBean, for one nearby place: contact details, location, region
 * fields, flags and an update time.
 */
package com.ellevio.www.android.frame.bean.nearby;

import com.ellevio.www.android.frame.bean.BaseBean;

public class NearbyBean extends BaseBean{

    public String id;
    public String logo;
    public String name;
    public String tel;
    public String addr;
    public String keywords;
    /**
     * distance is a boxed Float, so it can be null, unlike a primitive.
     */
    public Float distance;
    public String type;
    public String citycode;
    public String city;
    public String province;
    public String area;
    public String latitude;
    /**
     * latitude and longitude are Strings and must be parsed before any distance maths.
     */
    public String longitude;
    public String is_recommend;
    public String is_gamble_service;
    public String status;
    public long updatetime;
}
