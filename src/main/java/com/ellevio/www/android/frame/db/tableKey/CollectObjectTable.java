/*
 * Column-name constants for the t_source table that holds favorites entries, each column prefixed
 * so_. Extending TableBase puts the SQL type fragments in the same class, so a table-creation
 * string can pair each name with its type from one place.
 */
package com.ellevio.www.android.frame.db.tableKey;

/**
 * 描述：  收藏夹
 */
public class CollectObjectTable extends TableBase {
    public static final String TABLE_NAME               = "t_source";
    public static final String COLUMN_IDS               = "";
    public static final String COLUMN_CLASSIFY          = "so_classify";
    /**
     * This column backs the bean's resId field even though its name ends in selfId.
     */
    public static final String COLUMN_RES_IDS           = "so_selfId";
    public static final String COLUMN_TYPE              = "so_type"; //类型text,video,picture,audio
    public static final String COLUMN_REMARK            = "so_remark";
    public static final String COLUMN_URL               = "so_url"; //url链接
    public static final String COLUMN_DEC1              = "so_dec1";
    public static final String COLUMN_DEC2              = "so_dec2";
    public static final String COLUMN_DEC3              = "so_dec3";
    public static final String COLUMN_DEC4              = "so_dec4";
    public static final String COLUMN_DATA              = "so_data"; //收藏的内容
    /**
     * The bean's status flag is stored under so_isChecklist; if either name changes, every read
     * and write that maps between them must change together.
     */
    public static final String COLUMN_STATUS            = "so_isChecklist";
    public static final String COLUMN_IS_EDIT           = "so_isEdit";
    public static final String COLUMN_CREATE_DATE       = "so_createDate";
    public static final String COLUMN_MODIFY_DATE       = "so_modifyDate";
}
