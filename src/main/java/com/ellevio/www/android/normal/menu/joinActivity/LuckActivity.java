/*
 * Runs a lucky-draw wheel for the activity named in the scanned QR info passed in the intent.
 * loadData asks GoodsDetailPresenter for the goods detail. onGoodsLoaded builds prizeList from the
 * real prizes, pads it with thank-you placeholders and shuffles it, then fills the eight wheel
 * slots and sets up the code field. Start sends the draw. onDrawResult appends the drawn prize, or
 * a placeholder on a loss, and startSpin rotates the wheel layout while refilling halves of the
 * slots and showing the name at the current index. On a win, the get-prize button replaces start
 * and opens the claim form.
 */
package com.ellevio.www.android.normal.menu.joinActivity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.bean.joinActivity.ActivityResultBean;
import com.ellevio.www.android.frame.bean.joinActivity.GoodsDetailBean;
import com.ellevio.www.android.frame.bean.joinActivity.PrizeList;
import com.ellevio.www.android.frame.session.UserSession;
import com.ellevio.www.android.frame.utils.zxing.QrInfoParse;
import com.ellevio.www.android.presenter.lottery.GoodsDetailPresenter;
import com.ellevio.www.android.presenter.lottery.LuckDrawPresenter;
import com.ellevio.www.android.presenter.lottery.view.GoodsDetailView;
import com.ellevio.www.android.presenter.lottery.view.LuckDrawView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 抽奖界面
 */

public class LuckActivity extends BaseActivity implements LuckDrawView, GoodsDetailView {
    private TextView tvGoodsName;
    private TextView btnStart;
    private TextView btnGetPrize;
    private EditText codeEdit;
    private ConstraintLayout wheelLayout;

    private TextView prizeNameView1;
    private TextView prizeNameView2;
    private TextView prizeNameView3;
    private TextView prizeNameView4;
    private TextView prizeNameView5;
    private TextView prizeNameView6;
    private TextView prizeNameView7;
    private TextView prizeNameView8;
    private SimpleDraweeView prizeImage1;
    private SimpleDraweeView prizeImage2;
    private SimpleDraweeView prizeImage3;
    private SimpleDraweeView prizeImage4;
    private SimpleDraweeView prizeImage5;
    private SimpleDraweeView prizeImage6;
    private SimpleDraweeView prizeImage7;
    private SimpleDraweeView prizeImage8;

    private GoodsDetailBean goodsDetail;
    private QrInfoParse qrInfo;
    private ActivityResultBean drawResult;
    private PrizeList currentPrize;
    private boolean isWin;
    /**
     * 1125 degrees: three full turns plus one 45-degree step.
     */
    private float totalRotation = 360 * 3 + 45;
    /**
     * Spin length in milliseconds, five seconds.
     */
    private long spinDuration = 5 * 1000;
    private List<PrizeList> prizeList;
    private ArrayList<TextView> prizeNameViews;
    private ArrayList<SimpleDraweeView> prizeImageViews;
    private GoodsDetailPresenter goodsDetailPresenter;
    private LuckDrawPresenter luckDrawPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_luck;
    }

    @Override
    protected void setupTitleBar(Bundle savedState) {
        super.setupTitleBar(savedState);
        setTitleBarColor(R.color.lottery_bg);
        setTitleText("抽奖");
        prizeList = new ArrayList<>();
        prizeNameViews = new ArrayList<>();
        prizeImageViews = new ArrayList<>();
        qrInfo = (QrInfoParse) getIntent().getSerializableExtra("luck_draw_code");
        goodsDetailPresenter = new GoodsDetailPresenter(this, this);
        luckDrawPresenter = new LuckDrawPresenter(this, this);
    }

    @Override
    protected void findViews(Bundle savedState) {
        super.findViews(savedState);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods);
        btnStart = (TextView) findViewById(R.id.tv_start);
        btnGetPrize = (TextView) findViewById(R.id.tv_get);
        codeEdit = (EditText) findViewById(R.id.et_code);

        wheelLayout = (ConstraintLayout) findViewById(R.id.cl_luck_draw);
        btnStart.setEnabled(false);

        prizeNameView1 = (TextView) findViewById(R.id.textView1);
        prizeNameView2 = (TextView) findViewById(R.id.textView2);
        prizeNameView3 = (TextView) findViewById(R.id.textView3);
        prizeNameView4 = (TextView) findViewById(R.id.textView4);
        prizeNameView5 = (TextView) findViewById(R.id.textView5);
        prizeNameView6 = (TextView) findViewById(R.id.textView6);
        prizeNameView7 = (TextView) findViewById(R.id.textView7);
        prizeNameView8 = (TextView) findViewById(R.id.textView8);
        // Name views are listed as textView8 and then 1 to 7, while images run picture1 to
        // picture8. bindPrizeSlot pairs the two lists by index, so slot 0 is textView8 with
        // picture1.
        prizeNameViews.add(prizeNameView8);
        prizeNameViews.add(prizeNameView1);
        prizeNameViews.add(prizeNameView2);
        prizeNameViews.add(prizeNameView3);
        prizeNameViews.add(prizeNameView4);
        prizeNameViews.add(prizeNameView5);
        prizeNameViews.add(prizeNameView6);
        prizeNameViews.add(prizeNameView7);

        prizeImage1 = (SimpleDraweeView) findViewById(R.id.picture1);
        prizeImage2 = (SimpleDraweeView) findViewById(R.id.picture2);
        prizeImage3 = (SimpleDraweeView) findViewById(R.id.picture3);
        prizeImage4 = (SimpleDraweeView) findViewById(R.id.picture4);
        prizeImage5 = (SimpleDraweeView) findViewById(R.id.picture5);
        prizeImage6 = (SimpleDraweeView) findViewById(R.id.picture6);
        prizeImage7 = (SimpleDraweeView) findViewById(R.id.picture7);
        prizeImage8 = (SimpleDraweeView) findViewById(R.id.picture8);
        prizeImageViews.add(prizeImage1);
        prizeImageViews.add(prizeImage2);
        prizeImageViews.add(prizeImage3);
        prizeImageViews.add(prizeImage4);
        prizeImageViews.add(prizeImage5);
        prizeImageViews.add(prizeImage6);
        prizeImageViews.add(prizeImage7);
        prizeImageViews.add(prizeImage8);
    }

    @Override
    protected void bindListeners(Bundle savedState) {
        super.bindListeners(savedState);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start only becomes usable after onGoodsLoaded has set goodsDetail. The code is
                // sent trimmed.
                luckDrawPresenter.draw(goodsDetail.activity, codeEdit.getText().toString().trim());
            }
        });
        btnGetPrize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LuckActivity.this, AcceptThePrizeActivity.class);
                intent.putExtra("prize_id", goodsDetail.activity.id);
                // Concatenates the activity id, the user id and the current time in whole seconds
                // with no separator. For example, ids 7 and 42 at 1000 s give 7421000.
                intent.putExtra("prize_seqId", String.format("%s%s%s", goodsDetail.activity.id, UserSession.getUserId(), System.currentTimeMillis() / 1000));
                intent.putExtra("prize_name", drawResult.prize_name);
                startActivityForResult(intent, 1000);
                // This screen closes right after launching the claim form, so backing out of the
                // form skips the wheel.
                finish();
            }
        });
    }

    @Override
    protected void loadData(Bundle savedState) {
        super.loadData(savedState);
        // Without QR info there is no activity to load, so the screen closes.
        if (qrInfo == null) {
            finish();
        } else {
            goodsDetailPresenter.loadGoodsDetail(qrInfo.activity_no);
        }
    }

    private void startSpin() {
        // Resets the slots to the first eight prizes, and the rotation starts from 0, so every
        // spin begins from the same layout.
        fillSlots(0);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(wheelLayout, "rotation", 0, totalRotation);
        objectAnimator.setDuration(spinDuration);
        objectAnimator.start();
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Recomputed from the fraction rather than read from the view. At fraction 0.2 it
                // is 1125 × 0.2 = 225 degrees.
                float rotation = totalRotation * (animation.getAnimatedFraction());
                // Each 180-degree half turn refills half of the slots. For a half-turn count k, an
                // odd k loads prizes (k+1)×4 to (k+1)×4+3 into slots 0-3, and an even k from 2 up
                // loads that range into slots 4-7. At 225 degrees k is 1, so prizes 8-11 go to
                // slots 0-3; at 400 degrees k is 2, so prizes 12-15 go to slots 4-7.
                if ((int) (rotation / 180) % 2 == 1) {
                    fillRightHalf((int) (rotation / 180));
                } else if (rotation > 180){
                    fillLeftHalf((int) (rotation / 180));
                }
                // One prize per 45 degrees. At the end, 1125 / 45 = 25, which is the entry
                // onDrawResult appended after the 25 prepared ones, so the drawn prize's name is
                // shown last.
                currentIndex = (int) (rotation / 45);
                tvGoodsName.setText(prizeList.get(currentIndex).prize_name);
            }
        });
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On a loss, start stays disabled as onDrawResult left it, and the get-prize
                // button stays hidden.
                if (isWin) {
                    btnGetPrize.setVisibility(View.VISIBLE);
                    btnStart.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Index into prizeList of the name shown in tvGoodsName while spinning.
     */
    int currentIndex;
    /**
     * Exclusive end of the prize range bound by the half refills, clamped to the size of
     * prizeList.
     */
    int lastIndex;

    private void fillSlots(int startIndex) {
        // Only called with 0 here, which binds prizes 0-7 to slots 0-7.
        for (int i = startIndex; i < prizeNameViews.size() * (startIndex + 1); i++) {
            bindPrizeSlot(i,i);
        }
    }

    private void fillRightHalf(int startIndex) {
        startIndex++;
        lastIndex = startIndex * 4 + 4;
        // Clamping keeps the late refills inside the list. After a draw the list has 26 entries,
        // so for k = 5 the range 24-27 is cut to 24-25. At k = 6 the start of 28 is past the end,
        // and nothing is bound.
        if (lastIndex > prizeList.size()) {
            lastIndex = prizeList.size();
        }
        for (int i = startIndex * 4; i < lastIndex; i++) {
            // i % 4 maps each prize in the block to slots 0-3.
            bindPrizeSlot(i % 4, i);
        }
    }

    private void fillLeftHalf(int startIndex) {
        startIndex++;
        lastIndex = startIndex * 4 + 4;
        if (lastIndex > prizeList.size()) {
            lastIndex = prizeList.size();
        }
        for (int i = startIndex * 4; i < lastIndex; i++) {
            // i % 4 + 4 maps each prize in the block to slots 4-7.
            bindPrizeSlot(i % 4 + 4, i);
        }
    }

    private void bindPrizeSlot(int nameViewIndex, int goodsIndex) {
        // Prizes without an image, including every placeholder, show only their name with the
        // image hidden.
        if (TextUtils.isEmpty(prizeList.get(goodsIndex).prize_img)) {
            prizeNameViews.get(nameViewIndex).setText(prizeList.get(goodsIndex).prize_name);
            prizeImageViews.get(nameViewIndex).setVisibility(View.GONE);
        } else {
            prizeImageViews.get(nameViewIndex).setImageURI(prizeList.get(goodsIndex).prize_img);
            prizeNameViews.get(nameViewIndex).setText(prizeList.get(goodsIndex).prize_name);
            prizeImageViews.get(nameViewIndex).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGoodsLoaded(GoodsDetailBean bean) {
        goodsDetail = bean;
        // Start becomes usable only now that goodsDetail is set.
        btnStart.setEnabled(true);
        for (int i = 0; i < bean.prize_list.size(); i++) {
            prizeList.add(bean.prize_list.get(i));
        }
        // Lists of at most 10 real prizes are padded to exactly 25 entries, since the loop runs
        // from the current size through 24. For example, 3 prizes get 22 placeholders.
        if (prizeList.size() <= 10) {
            for (int i = prizeList.size(); i <= 24 ; i++) {
                currentPrize = new PrizeList();
                currentPrize.prize_name = "谢谢";
                prizeList.add(currentPrize);
            }
            Collections.shuffle(prizeList);
        } else {
            // Longer lists get 24 placeholders before shuffling and being cut back to 25, so some
            // real prizes may not appear on the wheel.
            for (int i = 0; i < 24 ; i++) {
                currentPrize = new PrizeList();
                currentPrize.prize_name = "谢谢";
                prizeList.add(currentPrize);
            }
            Collections.shuffle(prizeList);
            // 25 slots, so the drawn prize lands on the last index reached by the spin
            prizeList = prizeList.subList(0, 25);
        }
        // Shows the first eight shuffled entries before any draw.
        fillSlots(0);
        // 是否显示兑奖码
        if (bean.activity.is_needcode.equals("0")) {
            // An is_needcode of "0" disables the code field and shows a masked hint. Otherwise, a
            // code carried in the QR info is prefilled.
            codeEdit.setHint("******");
            codeEdit.setFocusable(false);
            codeEdit.setEnabled(false);
            codeEdit.setFocusableInTouchMode(false);
        } else {
            if (!TextUtils.isEmpty(qrInfo.lotteryYards)) {
                codeEdit.setText(qrInfo.lotteryYards);
            }
        }
    }
    @Override
    public void onRequestFailed(int errorCode, String errorDesc) {
        // Start draws from goodsDetail, so it stays off while the detail has not come.
        btnStart.setEnabled(goodsDetail != null);
    }
    @Override
    public void onDrawResult(ActivityResultBean bean) {
        // Blocks another draw while this result spins.
        btnStart.setEnabled(false);
        drawResult = bean;
        // Any nonzero is_win counts as a win.
        isWin = bean.is_win != 0;
        if (!isWin) {
            currentPrize = new PrizeList();
            currentPrize.prize_name = "谢谢";
            prizeList.add(currentPrize);
        } else {
            currentPrize = new PrizeList();
            currentPrize.prize_name = bean.prize_name;
            currentPrize.prize_img = bean.prize_img;
            prizeList.add(currentPrize);
        }
        startSpin();
    }
    @Override
    public void onDrawFailed(int errorCode, String errorDesc) {
        // Turns start back on so the user can try the draw again.
        btnStart.setEnabled(true);
    }
}
