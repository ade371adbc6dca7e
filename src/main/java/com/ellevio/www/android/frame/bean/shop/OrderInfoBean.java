/*
 * Plain data holder, extending BaseBean, with an order's numeric id and its number string.
 */
package com.ellevio.www.android.frame.bean.shop;

import com.ellevio.www.android.frame.bean.BaseBean;

public class OrderInfoBean extends BaseBean {

    public int id;
    public String order_number;
}
