package com.ellevio.www.android.frame.db.bean;

import com.ellevio.www.android.frame.bean.BaseBean;

/**
 * 地区: a row of city.db's REGION table (provinces have parent_code 0).
 */
public class CityBean extends BaseBean {
    public int id;
    public String adress;
    public int adress_code;
    public int parent_code;

    @Override
    public String toString() {
        return adress;
    }
}
