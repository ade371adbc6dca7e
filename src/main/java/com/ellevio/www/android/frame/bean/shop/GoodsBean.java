/*
 * Plain data holder, extending BaseBean, for one shop item: names, logo, price, points cost, stock
 * counts, flags and its image list.
 */
package com.ellevio.www.android.frame.bean.shop;

import com.ellevio.www.android.frame.bean.BaseBean;

import java.util.ArrayList;

public class GoodsBean extends BaseBean {

    /**
     * count starts at 1, so a new instance stands for one unit until it is changed.
     */
    public int count = 1;
    public int id;
    public String goods_name;
    public String goods_title;
    public String goods_logo;
    public double price;
    public int score;
    public String goods_detail;
    public String status;
    public String update_time;
    public String addtime;
    public String addip;
    public String overplus_quantity;
    public String exchange_quantity;
    public String is_show;
    public String is_free_shipping;
    public String is_free_refund;
    /**
     * Stays null until assigned; code that reads it must check before iterating.
     */
    public ArrayList<GoodsImageBean> goods_images;

}
