/*
 * Shows one award activity's details. It first renders the AwardInfoBean passed in the
 * "awardDetailData" extra, then asks AwardDetailPresenter for fresh data and re-renders when
 * onAwardLoaded delivers an AwardListBean. awardInfo is the state that bindData and every click
 * handler read; each load replaces it with the loaded bean's activity and keeps the whole bean for
 * the title-bar edit action. The four row layouts open list screens for the activity, and one
 * result code from the edit screen triggers another detail load.
 */
package com.ellevio.www.android.normal.award;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.WriterException;
import com.ellevio.www.android.R;
import com.ellevio.www.android.presenter.award.AwardDetailPresenter;
import com.ellevio.www.android.presenter.award.view.AwardDetailView;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.bean.award.AwardInfoBean;
import com.ellevio.www.android.frame.bean.award.AwardListBean;
import com.ellevio.www.android.frame.utils.DensityUtils;
import com.ellevio.www.android.frame.utils.zxing.QrCodeGenerator;

public class AwardDetailActivity extends BaseActivity implements View.OnClickListener, AwardDetailView {
    private TextView timeText;
    private TextView rateText;
    private TextView lotteryNumberText;
    private TextView winningNumberText;
    private TextView awardNumberText;
    private TextView winNumberText;
    private TextView joinNumberText;
    private TextView codeNumberText;
    /**
     * The activity currently shown. It is set from the intent, then replaced by each loaded
     * detail; bindData and onClick read it.
     */
    private AwardInfoBean awardInfo;
    private SimpleDraweeView picView;
    private LinearLayout titleBarLayout;
    private AwardDetailPresenter presenter;
    private RelativeLayout awardLayout;
    private RelativeLayout winLayout;
    private RelativeLayout codeLayout;
    private RelativeLayout joinLayout;
    /**
     * Null until the first detail load arrives, which keeps the edit action inert until then.
     */
    private AwardListBean awardListData;
    private ImageView qrImage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_award_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleBarLayout = getTitleRightLayout();
        // The title bar's right-hand container is expected to hold a TextView as its first child;
        // the cast fails otherwise.
        TextView titleBarRight = (TextView) titleBarLayout.getChildAt(0);
        titleBarRight.setText("编辑");
        titleBarRight.setTextColor(getResources().getColor(R.color.main_blue));
        titleBarRight.setVisibility(View.VISIBLE);
        // loadData reads awardInfo.id without a check, so this extra must be present.
        awardInfo = (AwardInfoBean) getIntent().getSerializableExtra("awardDetailData");

        presenter = new AwardDetailPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        picView = (SimpleDraweeView) findViewById(R.id.pic_sdv);
        rateText = (TextView) findViewById(R.id.tv_rate);
        lotteryNumberText = (TextView) findViewById(R.id.tv_lottery_number);
        winningNumberText = (TextView) findViewById(R.id.tv_winning_number);
        timeText = (TextView) findViewById(R.id.tv_time);
        awardNumberText = (TextView) findViewById(R.id.tv_award_number);
        winNumberText = (TextView) findViewById(R.id.tv_win_number);
        joinNumberText = (TextView) findViewById(R.id.tv_join_number);
        codeNumberText = (TextView) findViewById(R.id.tv_code_number);
        awardLayout = (RelativeLayout) findViewById(R.id.rl_award);
        winLayout = (RelativeLayout) findViewById(R.id.rl_win);
        joinLayout = (RelativeLayout) findViewById(R.id.rl_join);
        codeLayout = (RelativeLayout) findViewById(R.id.rl_code);
        qrImage = (ImageView) findViewById(R.id.img_qr);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        titleBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit passes the full loaded AwardListBean, not awardInfo, so a tap before the
                // first load does nothing.
                if(awardListData != null){
                    Intent in = new Intent(AwardDetailActivity.this, AwardCreateActivity.class);
                    in.putExtra("awardDetailData", awardListData);
                    startActivityForResult(in, 1000);
                }
            }
        });
        awardLayout.setOnClickListener(this);
        winLayout.setOnClickListener(this);
        joinLayout.setOnClickListener(this);
        codeLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        // The request and the immediate bind both start here; the screen first shows the intent's
        // data, then onAwardLoaded binds again with the result.
        presenter.loadAwardDetail(awardInfo.id);
        bindData();
    }

    private void bindData() {
        // An empty used count shows as "0", and a limit of "-100" is replaced by a fixed label;
        // e.g. used "" and limit "5" give "0/5".
        String join = TextUtils.isEmpty(awardInfo.gamble_times_used) ? "0" : awardInfo.gamble_times_used;
        String limit = awardInfo.gamble_times_limit.equals("-100") ? "无限制" : awardInfo.gamble_times_limit;
        // The rate is always displayed as a fraction of one, e.g. win_percent "20" renders "1/20".
        rateText.setText("中奖率: 1/" + awardInfo.win_percent);
        lotteryNumberText.setText("抽奖次数: " + join + "/" + limit);
        winningNumberText.setText("中奖次数: " + awardInfo.gamble_win_num);
        timeText.setText(TextUtils.isEmpty(awardInfo.activity_name) ? "" : awardInfo.activity_name);
        awardNumberText.setText(awardInfo.prize_type_num);
        codeNumberText.setText(awardInfo.gamble_code_num);
        joinNumberText.setText(awardInfo.gamble_record_num);
        winNumberText.setText(awardInfo.gamble_win_num);
        final QrCodeGenerator generator = new QrCodeGenerator();

        // Both branches encode the same activity-number URL. With no image URL the generator draws
        // straight into qrImage; otherwise the QR is drawn into a fresh square bitmap.
        if(TextUtils.isEmpty(awardInfo.qrcode_img_url)) {
            generator.displayQrCode("http://www.award-site.example/l.php?" + awardInfo.activity_no, qrImage);
        }else{
            try {
                // The 80dp edge is converted to pixels for the screen density, and the height
                // equals the width so the bitmap is square.
                int w = DensityUtils.dp2px(this, 80.0F);
                int h = w;
                Bitmap qrBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                qrImage.setImageBitmap(generator.createQrCode("http://www.award-site.example/l.php?" + awardInfo.activity_no, qrBmp));
            }catch (WriterException e){
                // On an encoding failure the trace is printed and qrImage keeps whatever it showed
                // before.
                e.printStackTrace();
            }
        }
        // picView gets the image URL on every bind, including when it is empty.
        picView.setImageURI(awardInfo.qrcode_img_url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this result code reloads the detail; the request code is not checked.
        if(resultCode == 17820){
            presenter.loadAwardDetail(awardInfo.id);
        }
    }

    @Override
    public void onClick(View v) {
        Intent in = new Intent();
        // Rows 1–3 open GiftListActivity with the activity number and a type that picks the list;
        // the code row sends the whole bean to CodeListActivity instead.
        switch (v.getId()){
            case R.id.rl_award:
                in.setClass(this, GiftListActivity.class);
                in.putExtra("gift_list_data", awardInfo.activity_no);
                in.putExtra("gift_list_type", 1);
                break;
            case R.id.rl_win:
                in.setClass(this, GiftListActivity.class);
                in.putExtra("gift_list_data", awardInfo.activity_no);
                in.putExtra("gift_list_type", 2);
                break;
            case R.id.rl_join:
                in.setClass(this, GiftListActivity.class);
                in.putExtra("gift_list_data", awardInfo.activity_no);
                in.putExtra("gift_list_type", 3);
                break;
            case R.id.rl_code:
                in.setClass(this, CodeListActivity.class);
                in.putExtra("gift_list_data", awardInfo);
                break;
        }
        startActivity(in);
    }

    @Override
    public void onAwardLoaded(AwardListBean list) {
        // The bean is kept for the edit action, and awardInfo switches to its activity before the
        // screen is bound again.
        awardListData = list;
        awardInfo = list.activity;
        bindData();
    }
}
