/*
 * Fills one award row with the activity name, win rate, draw counts, win count, a picture loaded
 * from qrcode_img_url and a QR code built from activity_no. The QR image is rebuilt on every bind:
 * through showQrCode when qrcode_img_url is empty, otherwise as a logo QR bitmap set directly on
 * the view.
 */
package com.ellevio.www.android.activity.award.adapter.holder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.WriterException;
import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.award.AwardInfoBean;
import com.ellevio.www.android.frame.utils.ScreenUtils;
import com.ellevio.www.android.frame.utils.zxing.QrCodeEncoder;

import java.util.List;

public class AwardInfoHolder extends BaseViewHolder<AwardInfoBean> {
    private TextView dateText;
    private TextView rateText;
    private TextView lotteryNumberText;
    private TextView winningNumberText;
    private SimpleDraweeView picView;
    private ImageView qrView;
    private AwardInfoBean bean;
    private QrCodeEncoder qrHelper;
    public AwardInfoHolder(View itemView) {
        super(itemView);

        dateText = itemView.findViewById(R.id.tv_date);
        rateText = itemView.findViewById(R.id.tv_rate);
        lotteryNumberText = itemView.findViewById(R.id.tv_lottery_number);
        picView = itemView.findViewById(R.id.pic_sdv);
        winningNumberText = itemView.findViewById(R.id.tv_winning_number);
        qrView = itemView.findViewById(R.id.img_qr);

        // LayoutParams sizes are in pixels, so the picture view gets 44 by 44 pixels and is not
        // scaled by screen density.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) picView.getLayoutParams();
        lp.width = 44;
        lp.height = 44;

        picView.setLayoutParams(lp);
    }

    @Override
    protected void bindData(int position, List<AwardInfoBean> temp) {
        bean = temp.get(position);
        dateText.setText(TextUtils.isEmpty(bean.activity_name) ? "" : bean.activity_name);
        // An empty used count shows as 0, so a row with no draws reads 0 over its limit.
        String usedStr = TextUtils.isEmpty(bean.gamble_times_used) ?
                "0" : bean.gamble_times_used;
        rateText.setText("中奖率: 1/" + bean.win_percent);
        // A limit of "-100" is replaced by a fixed label; any other limit prints as it is, e.g.
        // used 3 and limit 10 give 3/10.
        lotteryNumberText.setText("抽奖次数: " + usedStr + "/" +
                (bean.gamble_times_limit.equals("-100") ? "无限制" : bean.gamble_times_limit));
        winningNumberText.setText("中奖次数: " + bean.gamble_win_num);

        // Both branches encode the same string built from activity_no and differ only in whether a
        // logo bitmap is supplied.
        qrHelper = new QrCodeEncoder();
        if (TextUtils.isEmpty(bean.qrcode_img_url)){
            qrHelper.showQrCode("http://www.qrlink.example/l.php?"+bean.activity_no,qrView);
        }else {

            try {
                // The logo is a newly created 80dp square ARGB_8888 bitmap, with its pixel size
                // taken from dp2px for the device density.
                Bitmap logo = Bitmap.createBitmap(ScreenUtils.dp2px(context, 80), ScreenUtils.dp2px(context, 80),
                        Bitmap.Config.ARGB_8888);
                qrView.setImageBitmap(qrHelper.createLogoQrBitmap("http://www.qrlink.example/l.php?"+bean.activity_no, logo));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        picView.setImageURI(bean.qrcode_img_url);

    }
}
