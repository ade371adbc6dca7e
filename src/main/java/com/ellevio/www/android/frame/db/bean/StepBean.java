/*
 * One step-count sample holding the count, a long creation time and recording state.
 */
package com.ellevio.www.android.frame.db.bean;

import com.ellevio.www.android.frame.bean.BaseBean;

public class StepBean extends BaseBean{
    public int ids;
    public int step;
    public long createTime;
    public boolean isRecord = false; //是否记录本次步数
    public String recordTime;
}
