/*
 * Column names for the t_folderSet table behind FileSetBean, all prefixed fo_.
 */
package com.ellevio.www.android.frame.db.tableKey;

public class FileSetTable extends TableBase{
    public static final String TABLE_NAME            = "t_folderSet";
    public static final String COLUMN_IDS            = "";
    public static final String COLUMN_NAME           = "fo_name";
    public static final String COLUMN_TYPE           = "fo_type";
    public static final String COLUMN_PW             = "fo_password";
    /**
     * The bean's isList flag lives in fo_isChecklist, the same suffix CollectObjectTable uses for
     * its status column.
     */
    public static final String COLUMN_IS_LIST        = "fo_isChecklist";
    public static final String COLUMN_IMG_LOCID      = "";
    /**
     * The folder image path, imgPath in the bean, is stored in the fo_logo column.
     */
    public static final String COLUMN_IMG_PATH       = "fo_logo";
    public static final String COLUMN_LOCK           = "";
    public static final String COLUMN_SELF_ID        = "";
    public static final String COLUMN_IS_EDIT        = "";
    public static final String COLUMN_CREATE_DATE    = "fo_createDate";
    public static final String COLUMN_MODIFY_DATE    = "fo_modifyDate";
}
