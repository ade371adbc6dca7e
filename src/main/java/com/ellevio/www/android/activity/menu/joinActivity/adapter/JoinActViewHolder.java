/*
 * Fills one row of the lucky-draw list from a JoinActItemBean: activity name, prize, win and claim
 * state, and an image. A won but unclaimed row shows a claim button. That button opens
 * AcceptThePrizeActivity with the prize details, started for a result from the hosting
 * LuckyDrawListActivity.
 */
package com.ellevio.www.android.activity.menu.joinActivity.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.menu.joinActivity.AcceptThePrizeActivity;
import com.ellevio.www.android.activity.menu.joinActivity.LuckyDrawListActivity;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.joinActivity.JoinActItemBean;

import java.util.List;

public class JoinActViewHolder extends BaseViewHolder<JoinActItemBean> {
    private TextView dateView;
    private TextView statusView;
    private TextView awardView;
    private SimpleDraweeView picView;
    private TextView getButton;
    private ImageView qrCodeView;
    private JoinActItemBean item;

    /**
     * Looks up the row's child views once, so each bind only sets their content.
     */
    public JoinActViewHolder(View view) {
        super(view);
        dateView = view.findViewById(R.id.tv_date);
        statusView = view.findViewById(R.id.tv_status);
        awardView = view.findViewById(R.id.tv_award);
        picView = view.findViewById(R.id.pic_sdv);
        getButton = view.findViewById(R.id.tv_get);
        qrCodeView = view.findViewById(R.id.img_code);
    }

    @Override
    protected void bindData(final int position,final List<JoinActItemBean> list) {
        this.item = list.get(position);
        dateView.setText(TextUtils.isEmpty(item.activity_name) ? "" : item.activity_name);
        awardView.setText(TextUtils.isEmpty(item.prize_name) ? "" : item.prize_name);
        // Every bind first shows the award and hides the claim button, because a recycled holder
        // keeps the visibility of the row it showed before; the branches below change only what
        // differs.
        awardView.setVisibility(View.VISIBLE);
        getButton.setVisibility(View.GONE);

        // Only an iswin of exactly "1" counts as a win; null or any other value takes the not-won
        // branch and hides the award.
        if (item.iswin != null && item.iswin.equals("1")) {
            // Receive status "0" is the only case that shows the claim button; a missing one
            // shows the claimed state.
            if ("0".equals(item.receive_status)) {
                statusView.setText("中奖未领取");
                getButton.setVisibility(View.VISIBLE);
            } else {
                statusView.setText("中奖已领取");
            }
        } else {
            statusView.setText("未中奖");
            awardView.setVisibility(View.GONE);//当未中奖的时候隐藏领奖品的字段
        }
        // The listener is replaced on every bind but can only be reached while the button is
        // visible. It reads the row again from list at the captured position and sends activity_id
        // under the prize_id key. The context must be a LuckyDrawListActivity, since it is cast to
        // one to start the activity for a result.
        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AcceptThePrizeActivity.class);
                intent.putExtra("prize_id", list.get(position).activity_id);
                intent.putExtra("prize_seqId", list.get(position).seq_id);
                intent.putExtra("prize_name", list.get(position).prize_name);
                intent.putExtra("user_type",list.get(position).user_type);
                ((LuckyDrawListActivity) context).startActivityForResult(intent, 1000);
            }
        });
        picView.setImageURI(item.qrcode_img_url);
    }
}
