/*
 * Shared SQL type fragments, each padded with spaces so it can be concatenated straight after a
 * column name when building CREATE TABLE text.
 */
package com.ellevio.www.android.frame.db.tableKey;

import java.io.Serializable;

/**
 * 表字段基类
 */
public class TableBase implements Serializable{
    /**
     * Ends with a comma and a space, so it must follow the key column name and be followed
     * directly by the next column definition.
     */
    public static final String PRIMARY_KEY      = " INTEGER PRIMARY KEY AUTOINCREMENT, "; //主键类型
    public static final String TYPE_TIMESTAMP   = " TIMESTAMP ";    // 时间戳类型
    public static final String TYPE_TINYINT     = " TINYINT ";
    public static final String TYPE_NVARCHAR    = " NVARCHAR ";
    public static final String TYPE_VARCHAR     = " VARCHAR ";
    public static final String TYPE_CHAR        = " CHAR ";
    public static final String TYPE_INTEGER        = " INTEGER ";
}
