/*
 * Plain data holder, extending BaseBean, for a delivery address with contact name and phone.
 */
package com.ellevio.www.android.frame.bean.user;

import com.ellevio.www.android.frame.bean.BaseBean;

public class AddressBean extends BaseBean {

    public String name;
    public String phone;
    /**
     * Region levels are stored as int codes, with area as a separate String.
     */
    public int provinceCode;
    public int cityCode;
    public int regionCode;
    public String detailAddress;
    public String area;

}
