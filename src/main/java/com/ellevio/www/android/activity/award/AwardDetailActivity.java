/*
 * Shows one lottery activity's statistics and QR code, and links to its prize, winner, participant
 * and code lists and to the edit screen. It first binds the AwardInfoBean passed in under
 * "awardDetailData", then asks GambleDetailRequest for fresh details. showAwardList swaps in the
 * returned bean's activity and rebinds it. It also keeps the whole AwardListBean, which is what
 * the edit screen receives. A matching result code from the edit screen triggers another load.
 */
package com.ellevio.www.android.activity.award;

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
import com.ellevio.www.android.presenter.award.GambleDetailRequest;
import com.ellevio.www.android.award.callback.AwardListCallback;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.bean.award.AwardInfoBean;
import com.ellevio.www.android.frame.bean.award.AwardListBean;
import com.ellevio.www.android.frame.utils.ScreenUtils;
import com.ellevio.www.android.frame.utils.zxing.QrCodeEncoder;

public class AwardDetailActivity extends BaseActivity implements View.OnClickListener, AwardListCallback {

    private TextView rateText, lotteryNumberText, winningNumberText, timeText, awardNumberText, winNumberText, joinNumberText, codeNumberText;
    /**
     * Starts as the intent extra and is replaced by bean.activity on each detail response;
     * binding, row clicks and reloads all read this field.
     */
    private AwardInfoBean awardInfo;
    private RelativeLayout awardLayout, winLayout, joinLayout, codeLayout;
    private ImageView qrImage;
    private LinearLayout titleBar;
    private GambleDetailRequest presenter;
    /**
     * Stays null until the first detail response, so the edit button does nothing until then.
     */
    private AwardListBean awardList;
    private SimpleDraweeView picView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The first child of the right-hand title area is its text label; the whole area, not just
        // the label, gets the click listener in bindListeners.
        titleBar = getRightLayout();
        TextView tv = (TextView) titleBar.getChildAt(0);
        tv.setText("编辑");
        tv.setTextColor(getResources().getColor(R.color.main_blue));
        tv.setVisibility(View.VISIBLE);
        // Must be non-null, because afterInit and bindAwardInfo dereference it before any network
        // data arrives.
        awardInfo = (AwardInfoBean) getIntent().getSerializableExtra("awardDetailData");
        presenter = new GambleDetailRequest(this, this);
    }

    @Override
    public void showAwardList(AwardListBean bean) {
        // The full response is kept for the edit screen, while awardInfo takes only its activity
        // part before the screen is redrawn.
        awardList = bean;
        awardInfo = bean.activity;
        bindAwardInfo();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        picView = findViewById(R.id.pic_sdv);
        rateText = findViewById(R.id.tv_rate);
        lotteryNumberText = findViewById(R.id.tv_lottery_number);
        winningNumberText = findViewById(R.id.tv_winning_number);
        timeText = findViewById(R.id.tv_time);
        awardNumberText = findViewById(R.id.tv_award_number);
        winNumberText = findViewById(R.id.tv_win_number);
        joinNumberText = findViewById(R.id.tv_join_number);
        codeNumberText = findViewById(R.id.tv_code_number);
        awardLayout = findViewById(R.id.rl_award);
        winLayout = findViewById(R.id.rl_win);
        joinLayout = findViewById(R.id.rl_join);
        codeLayout = findViewById(R.id.rl_code);
        qrImage = findViewById(R.id.img_qr);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (awardList != null) {
                    Intent intent = new Intent(AwardDetailActivity.this, AwardCreateActivity.class);
                    intent.putExtra("awardDetailData", awardList);
                    // The edit screen is started for a result, and onActivityResult reloads the
                    // details when it returns the expected code.
                    startActivityForResult(intent, 1000);
                }
            }
        });
        awardLayout.setOnClickListener(this);
        winLayout.setOnClickListener(this);
        joinLayout.setOnClickListener(this);
        codeLayout.setOnClickListener(this);
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        // The request goes out before the first bind, so the screen shows the intent's data at
        // once and is redrawn when showAwardList arrives.
        presenter.loadDetail(awardInfo.id);
        bindAwardInfo();
    }

    private void bindAwardInfo() {
        // 已抽奖次数为空时显示0，上限为-100时显示无限制
        String lottery = TextUtils.isEmpty(awardInfo.gamble_times_used) ? "0" : awardInfo.gamble_times_used;
        String lotteryLimit = awardInfo.gamble_times_limit.equals("-100") ? "无限制" : awardInfo.gamble_times_limit;
        // 设置文本信息
        rateText.setText("中奖率: 1/" + awardInfo.win_percent);
        // For 3 used draws and a limit of "-100", the text ends in "3/无限制"; for an empty used
        // count and a limit of "10", it ends in "0/10".
        lotteryNumberText.setText("抽奖次数: " + lottery + "/" + lotteryLimit);
        winningNumberText.setText("中奖次数: " + awardInfo.gamble_win_num);
        // An empty activity_name gives a blank label rather than "null".
        timeText.setText(TextUtils.isEmpty(awardInfo.activity_name) ? "" : awardInfo.activity_name);
        awardNumberText.setText(awardInfo.prize_type_num);
        codeNumberText.setText(awardInfo.gamble_code_num);
        joinNumberText.setText(awardInfo.gamble_record_num);
        winNumberText.setText(awardInfo.gamble_win_num);
        // 设置二维码图片
        QrCodeEncoder encoder = new QrCodeEncoder();
        // Both branches encode the same content, a fixed address followed by activity_no, and
        // differ only in how the image is produced.
        if (TextUtils.isEmpty(awardInfo.qrcode_img_url)) {
            encoder.showQrCode("http://www.lottery-app.example/l.php?" + awardInfo.activity_no, qrImage);
        } else {
            try {
                // The logo is a new 80dp square ARGB_8888 bitmap, converted to pixels for this
                // screen by dp2px; nothing draws on it here.
                Bitmap logoBitmap = Bitmap.createBitmap(ScreenUtils.dp2px(this, 80.0F), ScreenUtils.dp2px(this, 80.0F), Bitmap.Config.ARGB_8888);
                qrImage.setImageBitmap(encoder.createLogoQrBitmap("http://www.lottery-app.example/l.php?" + awardInfo.activity_no, logoBitmap));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        // 设置图片
        picView.setImageURI(awardInfo.qrcode_img_url);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_award_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this result code triggers a reload, and the request code is not checked.
        if (resultCode == 17820) {
            presenter.loadDetail(awardInfo.id);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the four rows are registered with this listener, so one case always fills the
        // intent before startActivity.
        Intent intent = new Intent();
        switch (v.getId()) {
            // The first three rows pass activity_no and a list type of 1, 2 or 3, which
            // GiftListActivity uses for its title and its query.
            case R.id.rl_award:
                intent.setClass(this, GiftListActivity.class);
                intent.putExtra("gift_list_data", awardInfo.activity_no);
                intent.putExtra("gift_list_type", 1);
                break;

            case R.id.rl_win:
                intent.setClass(this, GiftListActivity.class);
                intent.putExtra("gift_list_data", awardInfo.activity_no);
                intent.putExtra("gift_list_type", 2);
                break;

            case R.id.rl_join:
                intent.setClass(this, GiftListActivity.class);
                intent.putExtra("gift_list_data", awardInfo.activity_no);
                intent.putExtra("gift_list_type", 3);
                break;

            case R.id.rl_code:
                intent.setClass(this, CodeListActivity.class);
                // CodeListActivity reads this same key but expects the whole serializable
                // AwardInfoBean, because it needs both id and activity_no.
                intent.putExtra("gift_list_data", awardInfo);
                break;
        }
        startActivity(intent);
    }

}
