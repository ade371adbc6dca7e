/*
 * Names the t_step table and its five columns, which store StepBean samples: id, count, record
 * status, record time and creation time.
 */
package com.ellevio.www.android.frame.db.tableKey;

public class StepTable  extends TableBase{
    public static final String TABLE_NAME        = "t_step";          //table name
    public static final String STEP_IDS          = "ids";
    public static final String STEP_COUNT   = "step_count";   //step
    public static final String RECORD_STATUS  = "record_status";
    public static final String RECORD_TIME      = "record_time";
    public static final String CREATE_TIME        = "create_time";    //create time
}
