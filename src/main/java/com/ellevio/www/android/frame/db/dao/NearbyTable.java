/*
 * Caches nearby places in the t_nearby table of the main database. The autoincrement nt_ids is the
 * row key, while nt_id holds the place's own id as text and is not unique, so update matches every
 * row with that id. fillValues copies all bean fields into the shared ContentValues for both
 * insert and update. queryAll reads every row back through parseCursor into the singleton's shared
 * results list.
 */
package com.ellevio.www.android.frame.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ellevio.www.android.frame.bean.nearby.NearbyBean;

import java.util.ArrayList;

/**
 * [周边推荐]
 */

public class NearbyTable extends BaseTable {

    private static NearbyTable instance;
    private ContentValues values;
    private ArrayList<NearbyBean> results;

    private NearbyTable() {
        super();
        values = new ContentValues();
        results = new ArrayList<>();
    }

    public static NearbyTable getInstance() {
        if (instance == null) {
            instance = new NearbyTable();
        }
        return instance;
    }

    /**
     * nt_ids is not read, so beans carry only nt_id; every call clears and returns the same list
     * object.
     */
    private ArrayList<NearbyBean> parseCursor(Cursor cursor) {
        results.clear();
        while (cursor.moveToNext()) {
            NearbyBean nearbyBean = new NearbyBean();
            nearbyBean.id = cursor.getString(cursor.getColumnIndex("nt_id"));
            nearbyBean.name = cursor.getString(cursor.getColumnIndex("nt_name"));
            nearbyBean.logo = cursor.getString(cursor.getColumnIndex("nt_logo"));
            nearbyBean.province = cursor.getString(cursor.getColumnIndex("nt_province"));
            nearbyBean.city = cursor.getString(cursor.getColumnIndex("nt_city"));
            nearbyBean.area = cursor.getString(cursor.getColumnIndex("nt_area"));
            nearbyBean.addr = cursor.getString(cursor.getColumnIndex("nt_addr"));
            nearbyBean.tel = cursor.getString(cursor.getColumnIndex("nt_tel"));
            nearbyBean.type = cursor.getString(cursor.getColumnIndex("nt_type"));
            nearbyBean.is_gamble_service = cursor.getString(cursor.getColumnIndex("nt_is_gamble_service"));
            nearbyBean.is_recommend = cursor.getString(cursor.getColumnIndex("nt_is_recommend"));
            nearbyBean.keywords = cursor.getString(cursor.getColumnIndex("nt_keywords"));
            nearbyBean.latitude = cursor.getString(cursor.getColumnIndex("nt_latitude"));
            nearbyBean.longitude = cursor.getString(cursor.getColumnIndex("nt_longitude"));
            nearbyBean.status = cursor.getString(cursor.getColumnIndex("nt_status"));
            nearbyBean.citycode = cursor.getString(cursor.getColumnIndex("nt_citycode"));
            nearbyBean.updatetime = cursor.getLong(cursor.getColumnIndex("nt_updatetime"));
            results.add(nearbyBean);
        }
        cursor.close();
        return results;
    }

    /**
     * Adds a new row even when a row with the same nt_id exists, where update would replace it;
     * returns true unless insert reports -1.
     */
    public boolean insert(NearbyBean nearbyBean) {
        fillValues(nearbyBean);
        long insertFlag = database.insert("t_nearby", null, values);
        return !(insertFlag == -1);
    }

    @Override
    public void defineTable() {
        // Latitude, longitude and the other fields are stored as text; only nt_updatetime is read
        // back as a long.
        tableSql = "t_nearby("
                + "nt_ids INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "nt_id NVARCHAR (12),"
                + "nt_name NVARCHAR (40),"
                + "nt_logo VARCHAR (40),"
                + "nt_province VARCHAR (10),"
                + "nt_city VARCHAR (10),"
                + "nt_area VARCHAR (10),"
                + "nt_addr VARCHAR (40),"
                + "nt_tel VARCHAR (20),"
                + "nt_type VARCHAR (20),"
                + "nt_is_gamble_service VARCHAR (10),"
                + "nt_is_recommend VARCHAR (10),"
                + "nt_keywords VARCHAR (10),"
                + "nt_latitude VARCHAR (20),"
                + "nt_longitude VARCHAR (20),"
                + "nt_updatetime TIMESTAMP ,"
                + "nt_status VARCHAR (10),"
                + "nt_citycode VARCHAR (10)"
                + ")";
    }

    /**
     * Matches on nt_id, so every row sharing that id is overwritten. All columns are rewritten
     * from the bean, including nt_id itself. A place with no row yet, e.g. one of another city,
     * is inserted.
     */
    public boolean update(NearbyBean nearbyBean) {
        fillValues(nearbyBean);
        // The result is the number of rows changed, e.g. 2 when two rows share the id.
        long insertFlag = database.update("t_nearby",
                values,
                "nt_id=?",
                new String[]{String.valueOf(nearbyBean.id)});
        // Only a count of 0 falls through to insert, whose row id or -1 then decides the result,
        // so an update that matches rows always returns true.
        if (insertFlag == 0) insertFlag = database.insert("t_nearby", null, values);
        return !(insertFlag == -1);
    }

    /**
     * There is no ORDER BY, so rows come back in whatever order SQLite returns them.
     */
    public ArrayList<NearbyBean> queryAll() {
        Cursor cursor = database.query("t_nearby",
                null,
                null,
                null, null, null, null
        );
        return parseCursor(cursor);
    }

    /**
     * Clearing first keeps columns from an earlier call out of this row; nt_ids is never put, so
     * insert fills it by AUTOINCREMENT and update leaves it unchanged.
     */
    private void fillValues(NearbyBean nearbyBean) {
        values.clear();
        values.put("nt_id", nearbyBean.id);
        values.put("nt_name", nearbyBean.name);
        values.put("nt_logo", nearbyBean.logo);
        values.put("nt_province", nearbyBean.province);
        values.put("nt_city", nearbyBean.city);
        values.put("nt_area", nearbyBean.area);
        values.put("nt_addr", nearbyBean.addr);
        values.put("nt_tel", nearbyBean.tel);
        values.put("nt_type", nearbyBean.type);
        values.put("nt_is_gamble_service", nearbyBean.is_gamble_service);
        values.put("nt_is_recommend", nearbyBean.is_recommend);
        values.put("nt_keywords", nearbyBean.keywords);
        values.put("nt_latitude", nearbyBean.latitude);
        values.put("nt_longitude", nearbyBean.longitude);
        values.put("nt_updatetime", nearbyBean.updatetime);
        values.put("nt_status", nearbyBean.status);
        values.put("nt_citycode", nearbyBean.citycode);
    }
}
