/*
 * Shows a winner row with the masked account and the prize name, plus a delivery button that is
 * hidden once the prize is marked as sent. Tapping the button calls deliverPrize with the bean's
 * id on the holder's context, so that context must be a GiftListActivity.
 */
package com.ellevio.www.android.activity.award.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.award.GiftListActivity;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.award.list.ActAwardBean;
import com.ellevio.www.android.frame.utils.StringUtils;

import java.util.List;

public class WinningHolder extends BaseViewHolder<ActAwardBean> {
    private TextView accountText;
    private TextView prizeText;
    private TextView deliveryButton;
    private ActAwardBean bean;
    public WinningHolder(View itemView) {
        super(itemView);
        accountText = (TextView) findView(R.id.tv_name);
        prizeText = (TextView) findView(R.id.tv_award);
        deliveryButton = (TextView) findView(R.id.tv_delivery);
    }

    @Override
    protected void bindData(int position,List<ActAwardBean> temp) {
        bean = temp.get(position);
        accountText.setText(TextUtils.isEmpty(bean.account_no) ? "" : StringUtils.maskPhoneNumber(bean.account_no));
        prizeText.setText(TextUtils.isEmpty(bean.prize_name) ? "" : bean.prize_name);
        // Only send_status 1 hides the button; every other value, 0 included, shows it.
        if (bean.send_status == 1) {
            deliveryButton.setVisibility(View.GONE);
        }else {
            deliveryButton.setVisibility(View.VISIBLE);
        }
        // The listener reads the bean field at click time, so a recycled holder delivers the row
        // it was last bound to, not the first one.
        deliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GiftListActivity)context).deliverPrize(bean.id);
            }
        });
    }
}
