/*
 * Base for the main-database tables: each instance gets the shared LfyxDbHelper and its database,
 * and createTable asks the subclass for its definition and then runs it.
 */
package com.ellevio.www.android.frame.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.ellevio.www.android.frame.db.LfyxDbHelper;

/**
 * [数据库表基类]
 */

public abstract class BaseTable {

    protected LfyxDbHelper dbHelper;
    protected SQLiteDatabase database;
    protected String tableSql;

    protected BaseTable() {
        if (dbHelper == null || database == null) {
            dbHelper = LfyxDbHelper.getInstance();
            database = dbHelper.getReadableDatabase();
        }
    }

    /**
     * [定义]
     */
    public abstract void defineTable();

    /**
     * [创建表]
     */
    public void createTable() {
        // defineTable must set tableSql to "name(columns)" before it is appended below.
        defineTable();
        String createTabSql = "CREATE TABLE IF NOT EXISTS ";
        database.execSQL(createTabSql + tableSql);
    }
}
