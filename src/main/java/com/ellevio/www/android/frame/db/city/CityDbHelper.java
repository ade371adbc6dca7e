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
            // Empty onCreate and onUpgrade mean this helper never builds the REGION table; queries
            // on it work only if city.db already holds it.
            instance = new CityDbHelper(LXApplication.getAppContext(), "city.db", null, 1);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
