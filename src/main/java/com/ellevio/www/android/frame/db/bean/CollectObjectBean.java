/*
 * Plain data holder for one favorites entry; its public fields line up with the columns named in
 * CollectObjectTable, and values are copied in and out of them directly.
 */
package com.ellevio.www.android.frame.db.bean;

import com.ellevio.www.android.frame.bean.BaseBean;

import java.util.Date;

public class CollectObjectBean extends BaseBean{
    public int ids;
    public int classify;
    public String resId;
    public String type;
    public String remark;
    public String url;
    public String dec1;
    public String dec2;
    public String dec3;
    public String dec4;
    public String data;
    public boolean status;
    public boolean isEdit;
    public Date createDate;
    public Date modifyDate;
}
