/*
 * Fills one score-record card from an IntegralListBean with a title picked by type_biz, the
 * remark, the score change signed by type, and the date of addtime. The four views are looked up
 * once in the constructor and rewritten on every bind. Each field is set on each call, blanks
 * included, so a recycled row never keeps what it showed for an earlier item.
 */
package com.ellevio.www.android.activity.integral.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.integral.IntegralListBean;
import com.ellevio.www.android.frame.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

public class IntegralViewHolder extends BaseViewHolder<IntegralListBean>{

    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    private TextView integralView;

    /**
     * Item bound most recently; replaced on every bindData call.
     */
    private IntegralListBean currentItem;

    public IntegralViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.tv_title);
        contentView = itemView.findViewById(R.id.tv_content);
        timeView = itemView.findViewById(R.id.tv_time);
        integralView = itemView.findViewById(R.id.tv_integral);
    }

    @Override
    protected void bindData(int position, List<IntegralListBean> data) {
        currentItem = data.get(position);

        // type_biz codes 1 to 7 have a title. Any other code shows none, so a reused row does not
        // keep another item's title.
        switch (currentItem.type_biz){
            case 1:
                titleView.setText("今日开启");
                break;

            case 2:
                titleView.setText("分享快乐");
                break;

            case 3:
                titleView.setText("重在参与");
                break;

            case 4:
                titleView.setText("健康生活");
                break;

            case 5:
                titleView.setText("赠送");
                break;

            case 6:
                titleView.setText("接收");
                break;

            case 7:
                titleView.setText("兑换消费");
                break;

            default:
                titleView.setText("");
                break;
        }

        // A null or empty remark is shown as an empty string.
        contentView.setText(TextUtils.isEmpty(currentItem.remark)? "":currentItem.remark);
        // Type 1 counts as a gain and any other type as a loss: a score_change of 20 shows "+20"
        // for type 1 and "-20" for type 2.
        if (currentItem.type == 1){
            integralView.setText("+"+currentItem.score_change);
        }else{
            integralView.setText("-"+currentItem.score_change);
        }

        try {
            // addtime is multiplied by 1000L to turn seconds into the milliseconds normalizeMillis
            // takes; the long literal keeps the product out of int range limits, as 1,500,000,000
            // × 1000 would overflow an int.
            timeView.setText(DateUtils.normalizeMillis(currentItem.addtime*1000L,"yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
            // A failed parse leaves the date blank rather than keeping a recycled row's date.
            timeView.setText("");
        }
    }
}
