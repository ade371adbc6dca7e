/*
 * Aggregate of an activity's details with its gamble codes, gamble records, prize list and a list
 * of prize ids under prize_id_del.
 */
package com.ellevio.www.android.frame.bean.award;

import com.ellevio.www.android.frame.bean.BaseBean;

import java.util.List;

public class AwardListBean extends BaseBean {
    public AwardInfoBean activity;
    public List<GambleCodes> gamble_codes;
    public List<GambleRecord> gamble_record;

    public List<AddAwardBean> prize_list;
    public List<String> prize_id_del;

}
