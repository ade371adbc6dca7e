/*
 * Renders one draw record row: the masked account number, and then either the prize name when the
 * record is a win or a fixed no-win text.
 */
package com.ellevio.www.android.activity.award.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.award.list.ActAwardBean;
import com.ellevio.www.android.frame.utils.StringUtils;

import java.util.List;

public class WinRecordHolder extends BaseViewHolder<ActAwardBean> {
    private TextView nameText;
    private TextView countText;
    private ActAwardBean bean;

    public WinRecordHolder(View itemView) {
        super(itemView);
        nameText = (TextView) findView(R.id.tv_name);
        countText = (TextView) findView(R.id.tv_count);
    }

    @Override
    protected void bindData(int position,List<ActAwardBean> temp) {
        bean = temp.get(position);
        nameText.setText(TextUtils.isEmpty(bean.account_no) ? "" : StringUtils.maskPhoneNumber(bean.account_no));

        // iswin is checked for emptiness first, so a null or empty value falls through to the
        // no-win text; only "1" counts as a win.
        if (!TextUtils.isEmpty(bean.iswin) && bean.iswin.equals("1")){
            countText.setText(TextUtils.isEmpty(bean.prize_name) ? "" : bean.prize_name);
        }else{
            countText.setText("未中奖");
        }

    }
}
