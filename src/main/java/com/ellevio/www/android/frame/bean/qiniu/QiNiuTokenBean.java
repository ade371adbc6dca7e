/*
 * Plain data holder, extending BaseBean, that carries a single token string.
 */
package com.ellevio.www.android.frame.bean.qiniu;

import com.ellevio.www.android.frame.bean.BaseBean;

public class QiNiuTokenBean extends BaseBean{

    public String token;
}
