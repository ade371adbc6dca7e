/*
 * Constants naming the t_nearby table and its nt_-prefixed columns for nearby places: logo, name,
 * address, keywords, coordinates, province, city, area and city code, update time, status,
 * recommendation, type and a service flag. Column types are not given here; they come from
 * whatever combines these names with the TableBase fragments.
 */
package com.ellevio.www.android.frame.db.tableKey;

/**
 * 描述：  附近的地址 table
 */

public class NearbyTable extends TableBase {
    public static final String TABLE_NAME              = "t_nearby";
    public static final String NT_ID                   = ""; //id
    public static final String NT_IDS                  = "nt_ids";
    public static final String NT_LOGO                 = "nt_logo";
    public static final String NT_NAME                 = "nt_name";
    public static final String NT_ADDR                 = "nt_addr";
    public static final String NT_TEL                  = "";
    public static final String NT_KEYWORDS             = "nt_keywords";
    /**
     * Longitude and latitude are two separate columns, so any query by position must read both.
     */
    public static final String NT_LONGITUDE            = "nt_longitude";
    public static final String NT_LATITUDE             = "nt_latitude";
    public static final String NT_CITY                 = "nt_city";
    public static final String NT_AREA                 = "nt_area";
    public static final String NT_PROVINCE             = "nt_province";
    public static final String NT_CITYCODE             = "nt_citycode";
    public static final String NT_UPDATETIME           = "nt_updatetime";
    public static final String NT_STATUS               = "nt_status";
    public static final String NT_IS_RECOMMEND         = "nt_is_recommend";
    public static final String NT_TYPE                 = "nt_type";
    public static final String NT_IS_GAMBLE_SERVICE    = "nt_is_gamble_service";
}
