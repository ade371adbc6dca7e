/*
 * App version record whose field names are the JSON keys VersionCache stores; id, type, apptype
 * and is_force are integers.
 */
package com.ellevio.www.android.frame.bean.common;

import com.ellevio.www.android.frame.bean.BaseBean;

public class VersionBean extends BaseBean {
    public String addtime;
    public String desc;
    public int id;
    public String url;
    public String version;
    public int type;
    public int apptype;
    public int is_force;
}
