/*
 * Binds one prize row of an ActAwardBean list to the name and count views found in the holder's
 * item view.
 */
package com.ellevio.www.android.activity.award.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.award.list.ActAwardBean;

import java.util.List;

public class PrizeHolder extends BaseViewHolder<ActAwardBean> {

    private ActAwardBean bean;
    private TextView prizeNameText;
    private TextView overplusText;

    public PrizeHolder(View itemView) {
        super(itemView);
        prizeNameText = (TextView) findView(R.id.tv_name);
        overplusText = (TextView) findView(R.id.tv_count);
    }

    @Override
    protected void bindData(int position, List<ActAwardBean> temp) {
        bean = temp.get(position);

        // An empty or null prize name falls back to a fixed default label.
        prizeNameText.setText(TextUtils.isEmpty(bean.prize_name) ? "奖品" : bean.prize_name);
        // The count reads remaining over total, e.g. prize_overplus 3 and prize_number 10 give
        // 3/10.
        overplusText.setText(bean.prize_overplus+"/"+bean.prize_number);
    }
}
