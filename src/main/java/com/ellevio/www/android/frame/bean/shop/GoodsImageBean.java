/*
 * Plain data holder, extending BaseBean, for one image of a shop item: source, name, description
 * and who added it.
 */
package com.ellevio.www.android.frame.bean.shop;

import com.ellevio.www.android.frame.bean.BaseBean;

public class GoodsImageBean extends BaseBean{

    public String addtime;
    public String image_type;
    public String opt_user_id;
    public String add_ip;
    public String image_desc;
    public String client_type;
    public String image_name;
    /**
     * goods_id is an int, the same type as GoodsBean.id.
     */
    public int goods_id;
    public String image_src;
    public int id;
    public String client_port;
    public String status;
    public String opt_user_type;

}
