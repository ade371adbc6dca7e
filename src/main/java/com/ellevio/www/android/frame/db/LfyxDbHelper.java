/*
 * Holds the single open helper for lfyx.db at version 1, built on first use with the context from
 * LXApplication.getAppContext(). Its onCreate and onUpgrade do nothing; the table classes create
 * the tables through DbInitializer instead.
 */
package com.ellevio.www.android.frame.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ellevio.www.android.frame.application.LXApplication;

public class LfyxDbHelper extends SQLiteOpenHelper {

    private static LfyxDbHelper instance;

    private LfyxDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                         int version) {
        super(context, name, factory, version);
    }

    public static LfyxDbHelper getInstance() {
        if (instance == null) {
            instance = new LfyxDbHelper(LXApplication.getAppContext(), "lfyx.db", null, 1);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    /**
     * SQLiteOpenHelper calls this only when the stored version differs from 1, and it changes
     * nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
