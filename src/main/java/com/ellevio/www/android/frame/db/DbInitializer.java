/*
 * Creates every table of the main database in a fixed order by running createTable on each table
 * singleton. Each table uses CREATE TABLE IF NOT EXISTS, so calling createAllTables again leaves
 * existing tables and rows untouched.
 */
package com.ellevio.www.android.frame.db;

import com.ellevio.www.android.frame.db.dao.CollectTable;
import com.ellevio.www.android.frame.db.dao.FolderSetTable;
import com.ellevio.www.android.frame.db.dao.NearbyTable;
import com.ellevio.www.android.frame.db.dao.StepTable;

/**
 * [数据库创建表入口]
 */

public class DbInitializer {

    private static DbInitializer instance;

    private DbInitializer() {
    }

    public static DbInitializer getInstance() {
        if (instance == null) {
            instance = new DbInitializer();
        }
        return instance;
    }

    /**
     * [创建表的入口]
     */
    public void createAllTables() {
        FolderSetTable.getInstance().createTable();
        CollectTable.getInstance().createTable();
        NearbyTable.getInstance().createTable();
        StepTable.getInstance().createTable();
    }

}
