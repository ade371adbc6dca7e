/*
 * Owns city.db and seeds it with a small region tree when the file is first created. onCreate
 * builds the REGION table and inserts one row per entry, and each row points to its parent through
 * parent_code. CityDao reads the tree back one level at a time. The helper is a lazily built
 * singleton at version 1.
 */
package com.ellevio.www.android.frame.db.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ellevio.www.android.frame.application.LXApplication;

/**
 * [数据库Creater]
 */

public class CityDbHelper extends SQLiteOpenHelper {

    private static CityDbHelper instance;

    private CityDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                         int version) {
        super(context, name, factory, version);
    }

    public static CityDbHelper getInstance() {
        if (instance == null) {
            instance = new CityDbHelper(LXApplication.getAppContext(), "city.db", null, 1);
        }
        return instance;
    }

    /**
     * Builds REGION: provinces (parent_code 0), their cities and the cities' counties. 东莞市 has
     * no counties.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE REGION (id INTEGER PRIMARY KEY AUTOINCREMENT, adress TEXT,"
                + " adress_code INTEGER, parent_code INTEGER)");
        // Each entry holds name, own code and parent code, in the column order of the INSERT
        // below; 东城区 points at 110100, the 北京市 city row, which points at the 110000 province row.
        Object[][] regions = {
                {"北京市", 110000, 0}, {"北京市", 110100, 110000},
                {"东城区", 110101, 110100}, {"西城区", 110102, 110100}, {"朝阳区", 110105, 110100},
                {"上海市", 310000, 0}, {"上海市", 310100, 310000},
                {"黄浦区", 310101, 310100}, {"徐汇区", 310104, 310100},
                {"广东省", 440000, 0}, {"广州市", 440100, 440000}, {"东莞市", 441900, 440000},
                {"越秀区", 440104, 440100}, {"天河区", 440106, 440100},
        };
        // Values are bound as arguments; id is filled by AUTOINCREMENT in insertion order.
        for (Object[] region : regions) {
            sqLiteDatabase.execSQL("INSERT INTO REGION (adress, adress_code, parent_code) VALUES (?, ?, ?)", region);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
