/*
 * Shows one ActAwardBean as a code row: the code passed through StringUtils.maskPhoneNumber, plus
 * a status text chosen from isused.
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

public class GambleCodeHolder extends BaseViewHolder<ActAwardBean> {
    private TextView codeText;
    private TextView statusText;
    private ActAwardBean bean;
    public GambleCodeHolder(View itemView) {
        super(itemView);
        codeText = (TextView) findView(R.id.tv_name);
        statusText = (TextView) findView(R.id.tv_count);
    }

    @Override
    protected void bindData(int position,List<ActAwardBean> temp) {
        bean = temp.get(position);
        // An empty or null code shows as blank and is not masked.
        codeText.setText(TextUtils.isEmpty(bean.gamble_code) ? "" :  StringUtils.maskPhoneNumber(bean.gamble_code));

        // Only the exact string "0" selects the not-used text; any other value selects the used
        // text.
        if (bean.isused.equals("0")){
            statusText.setText("未使用");
        }else{
            statusText.setText("已使用");
        }
    }
}
