/*
 * Reads region rows from city.db by parent code. getInstance opens the database through
 * CityDbHelper, whose first open fills the REGION table, and keeps the connection in a static
 * field that every CityDao shares. queryByParentCode builds the filter and queries REGION, then
 * hands the cursor to cursorToCities, which turns each row into a CityBean and closes the cursor.
 */
package com.ellevio.www.android.frame.db.city;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellevio.www.android.frame.db.bean.CityBean;

import java.util.ArrayList;

/**
 * [城市数据库执行类:直接使用SQLiteDatabase]
 */

public class CityDao {

    private static CityDao instance;
    private static SQLiteDatabase database;
    private ContentValues values;

    private final String idColumn = "id";
    private final String addressColumn = "adress";
    private final String addressCodeColumn = "adress_code";
    private final String parentCodeColumn = "parent_code";

    public CityDao() {
        values = new ContentValues();
    }

    /**
     * Rebuilds both the connection and the instance whenever either is missing, so the first call
     * also creates and seeds city.db.
     */
    public static CityDao getInstance() {
        if (instance == null || database == null) {
            database = CityDbHelper.getInstance().getReadableDatabase();
            instance = new CityDao();
        }
        return instance;
    }

    /**
     * [Cursor转对象(统一方法)]
     *
     * @param cursor
     * @return
     */
    private ArrayList<CityBean> cursorToCities(Cursor cursor) {
        ArrayList<CityBean> cities = new ArrayList<>();
        while (cursor.moveToNext()) {
            CityBean cityBean = new CityBean();
            cityBean.id = cursor.getInt(cursor.getColumnIndex(idColumn));
            cityBean.adress =
                    cursor.getString(cursor.getColumnIndex(addressColumn));
            cityBean.adress_code =
                    cursor.getInt(cursor.getColumnIndex(addressCodeColumn));
            cityBean.parent_code =
                    cursor.getInt(cursor.getColumnIndex(parentCodeColumn));
            cities.add(cityBean);
        }
        // Closing here uses up the caller's cursor; each call returns a new list.
        cursor.close();
        return cities;
    }

    /**
     * [按照parent_code查询]
     *
     * @param parentCode
     * @return
     */
    public ArrayList<CityBean> queryByParentCode(int parentCode) {
        String tableName = "REGION";
        // Example: parentCode 440000 gives " parent_code = 440000 ", which matches 广州市 and 东莞市; 0
        // matches the three provinces.
        String whereClause = String.format(" parent_code = %s ", parentCode);
        Cursor cursor = database.query(tableName, null, whereClause, null, null, null, null);
        return cursorToCities(cursor);
    }
}
