/*
 * Pairs one ActivityGoods with its list of PrizeList entries; both fields stay null until
 * assigned.
 */
package com.ellevio.www.android.frame.bean.joinActivity;

import com.ellevio.www.android.frame.bean.BaseBean;

import java.util.ArrayList;

public class GoodsDetailBean extends BaseBean {

    public ActivityGoods activity;
    public ArrayList<PrizeList> prize_list;

}
