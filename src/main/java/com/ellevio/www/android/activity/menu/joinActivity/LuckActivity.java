/*
 * Runs a lucky-draw wheel for an activity whose number comes from scanned QR data. afterInit loads
 * the goods detail, and showGoodsDetail builds a shuffled list of 25 entries from the prizes and
 * "谢谢" fillers, then shows the first eight in the slots. Start submits the draw, with an integral
 * exchange first for user type 3. showResult appends the drawn entry and spins the wheel layout.
 * As the wheel turns, pages of the list are written into the top or bottom four slots, and
 * goodsView names the entry under the current angle. A win reveals the get button, which opens
 * AcceptThePrizeActivity and closes this screen.
 */
package com.ellevio.www.android.activity.menu.joinActivity;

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
import com.ellevio.www.android.frame.utils.zxing.QrInfoParse;
import com.ellevio.www.android.gamble.presenter.GambleSubmitPresenter;
import com.ellevio.www.android.gamble.presenter.GoodsDetailPresenter;
import com.ellevio.www.android.gamble.view.GambleResultView;
import com.ellevio.www.android.gamble.view.GoodsDetailView;
import com.ellevio.www.android.integral.presenter.IntegralPresenter;
import com.ellevio.www.android.integral.view.IntegralCountCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LuckActivity extends BaseActivity implements IntegralCountCallback, GoodsDetailView, GambleResultView {
    private IntegralPresenter integralPresenter;
    private GambleSubmitPresenter drawPresenter;
    private GoodsDetailPresenter activityPresenter;
    private ActivityResultBean activityResult;
    private GoodsDetailBean goodsDetail;
    private QrInfoParse qrInfo;
    /**
     * Entries the wheel shows. showGoodsDetail builds it to 25 entries, and showResult appends the
     * drawn entry as the 26th, at index 25.
     */
    private List<PrizeList> prizeList;
    private TextView startView, getView, goodsView;
    private TextView prizeTextView1,
            prizeTextView2,
            prizeTextView3,
            prizeTextView4, prizeTextView5,
            prizeTextView6, prizeTextView7, prizeTextView8;
    private ArrayList<SimpleDraweeView> prizeImageViews;
    private SimpleDraweeView prizeImage1,
            prizeImage2, prizeImage3,
            prizeImage4, prizeImage5, prizeImage6, prizeImage7, prizeImage8;
    private ArrayList<TextView> prizeNameViews;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setHeaderBackgroundColor(R.color.lottery_bg);
        setTitleText("抽奖");
        prizeList = new ArrayList<>();
        prizeNameViews = new ArrayList<>();
        prizeImageViews = new ArrayList<>();
        // May be null. In that case afterInit closes the screen before anything is loaded.
        qrInfo = (QrInfoParse) getIntent().getSerializableExtra("luck_draw_code");
        integralPresenter = new IntegralPresenter(this, this);
        activityPresenter = new GoodsDetailPresenter(this, this);
        drawPresenter = new GambleSubmitPresenter(this, this);
    }

    @Override
    public void updateCount(int count) {
    }

    @Override
    public void showGoodsDetailError(int code, String error) {
        // Start draws from goodsDetail, so it stays off while the detail has not come.
        startView.setEnabled(goodsDetail != null);
    }

    @Override
    public void showResult(ActivityResultBean bean) {
        // Off while the wheel turns. A win later hides it, and after a loss it stays off.
        startView.setEnabled(false);
        activityResult = bean;
        // Any nonzero is_win counts as a win. A loss is shown as a "谢谢" entry without an image.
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
    public void showGoodsDetail(GoodsDetailBean bean) {
        goodsDetail = bean;
        // Start is enabled only here and after a failed draw, so the start click can read
        // goodsDetail.activity.
        startView.setEnabled(true);
        for (int i = 0; i < bean.prize_list.size(); i++) {
            prizeList.add(bean.prize_list.get(i));
        }
        // With 3 prizes, the loop runs for i = 3 to 24 and adds 22 fillers, so the list reaches 25
        // entries before shuffling.
        if (prizeList.size() <= 10) {
            for (int i = prizeList.size(); i <= 24; i++) {
                currentPrize = new PrizeList();
                currentPrize.prize_name = "谢谢";
                prizeList.add(currentPrize);
            }
            Collections.shuffle(prizeList);
        } else {
            for (int i = 0; i < 24; i++) {
                currentPrize = new PrizeList();
                currentPrize.prize_name = "谢谢";
                prizeList.add(currentPrize);
            }
            Collections.shuffle(prizeList);
            // With more than 10 prizes, 24 fillers are added, then the shuffled list is cut to its
            // first 25, so the entry showResult appends sits at index 25 as above.
            prizeList = prizeList.subList(0, 25);
        }
        // Shows entries 0 to 7 in the eight slots before any spin.
        fillSlots(0);
        // When is_needcode is "0", the code field is locked with a masked hint. Otherwise a
        // lotteryYards value from the QR data, if present, is filled in. qrInfo is non-null here
        // because afterInit only loads when it exists.
        if (bean.activity.is_needcode.equals("0")) {
            codeEdit.setHint("******");
            codeEdit.setFocusable(false);
            codeEdit.setEnabled(false);
            codeEdit.setFocusableInTouchMode(false);
        } else if (!TextUtils.isEmpty(qrInfo.lotteryYards)) {
            codeEdit.setText(qrInfo.lotteryYards);
        }
    }

    /**
     * Writes the entry at position into slot. An entry without an image shows only its name, with
     * that slot's image hidden. position must be below prizeList.size() and slot below 8.
     */
    private void showPrize(int slot, int position) {
        if (TextUtils.isEmpty(prizeList.get(position).prize_img)) {
            prizeNameViews.get(slot).setText(prizeList.get(position).prize_name);
            prizeImageViews.get(slot).setVisibility(View.GONE);
        } else {
            prizeImageViews.get(slot).setImageURI(prizeList.get(position).prize_img);
            prizeNameViews.get(slot).setText(prizeList.get(position).prize_name);
            prizeImageViews.get(slot).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bound is 8 × (which + 1), and showPrize(i, i) needs i below 8, so the calls here pass
     * only 0. That shows entries 0 to 7 in slots 0 to 7.
     */
    private void fillSlots(int which) {
        for (int i = which; i < prizeNameViews.size() * (which + 1); i++) {
            showPrize(i, i);
        }
    }

    /**
     * Page which puts entries 4(which + 1) to 4(which + 1) + 3 into slots 0 to 3, cut at the list
     * end. For which 5 on 26 entries, pageEnd is min(28, 26) = 26, so entries 24 and 25 go to
     * slots 0 and 1.
     */
    private void fillTopSlots(int which) {
        pageEnd = (which + 1) * 4 + 4;
        if (pageEnd > prizeList.size()) {
            pageEnd = prizeList.size();
        }
        for (int i = (which + 1) * 4; i < pageEnd; i++) {
            showPrize(i % 4, i);
        }
    }

    /**
     * Same page math as fillTopSlots, but into slots 4 to 7. For which 6 the start index, 28, is
     * past the 26 entries, so nothing changes.
     */
    private void fillBottomSlots(int which) {
        pageEnd = (which + 1) * 4 + 4;
        if (pageEnd > prizeList.size()) {
            pageEnd = prizeList.size();
        }
        for (int i = (which + 1) * 4; i < pageEnd; i++) {
            showPrize(i % 4 + 4, i);
        }
    }

    @Override
    public void showError(int code, String error) {
        // A failed draw turns start back on, so it can be pressed again.
        startView.setEnabled(true);
    }

    private PrizeList currentPrize;
    /**
     * Index of the entry named in goodsView during the spin, one entry per 45 degrees turned.
     */
    int selectedIndex;
    /**
     * End index of the current page, shared by the two fill methods.
     */
    int pageEnd;
    private ConstraintLayout wheelLayout;
    /**
     * 1125 degrees is three full turns plus 45. At 45 degrees per entry, a spin lasting 5000 ms
     * stops on index 1125 / 45 = 25, the entry showResult appended.
     */
    private float totalRotation = 1125.0F;
    private long duration = 5000;
    private EditText codeEdit;
    private boolean isWin;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        goodsView = findViewById(R.id.tv_goods);
        startView = findViewById(R.id.tv_start);
        getView = findViewById(R.id.tv_get);
        codeEdit = findViewById(R.id.et_code);
        wheelLayout = findViewById(R.id.cl_luck_draw);
        // Stays off until the goods detail has loaded.
        startView.setEnabled(false);
        prizeTextView1 = findViewById(R.id.textView1);
        prizeTextView2 = findViewById(R.id.textView2);
        prizeTextView3 = findViewById(R.id.textView3);
        prizeTextView4 = findViewById(R.id.textView4);
        prizeTextView5 = findViewById(R.id.textView5);
        prizeTextView6 = findViewById(R.id.textView6);
        prizeTextView7 = findViewById(R.id.textView7);
        prizeTextView8 = findViewById(R.id.textView8);
        // Name slots start with textView8 and then run textView1 to textView7. Image slots below
        // run picture1 to picture8, and showPrize pairs the two lists by index.
        prizeNameViews.add(prizeTextView8);
        prizeNameViews.add(prizeTextView1);
        prizeNameViews.add(prizeTextView2);
        prizeNameViews.add(prizeTextView3);
        prizeNameViews.add(prizeTextView4);
        prizeNameViews.add(prizeTextView5);
        prizeNameViews.add(prizeTextView6);
        prizeNameViews.add(prizeTextView7);

        prizeImage1 = findViewById(R.id.picture1);
        prizeImage2 = findViewById(R.id.picture2);
        prizeImage3 = findViewById(R.id.picture3);
        prizeImage4 = findViewById(R.id.picture4);
        prizeImage5 = findViewById(R.id.picture5);
        prizeImage6 = findViewById(R.id.picture6);
        prizeImage7 = findViewById(R.id.picture7);
        prizeImage8 = findViewById(R.id.picture8);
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
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User type 3 also submits an integral exchange before the draw is sent.
                if (goodsDetail != null && goodsDetail.activity != null && goodsDetail.activity.user_type == 3) {
                    integralPresenter.setTypeParam(1);
                    integralPresenter.submitExchange(3);
                }
                // goodsDetail is non-null here, because start is only enabled once it has been
                // set.
                drawPresenter.submitGamble(goodsDetail.activity, codeEdit.getText().toString().trim());
            }
        });
        getView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LuckActivity.this, AcceptThePrizeActivity.class);
                // The activity id serves as prize_id, and the prize name comes from the draw
                // result.
                intent.putExtra("prize_id", goodsDetail.activity.id);
                // The claim names the draw by the seq_id that draw sent.
                intent.putExtra("prize_seqId", drawPresenter.getSeqId());
                intent.putExtra("prize_name", activityResult.prize_name);
                intent.putExtra("user_type", goodsDetail.activity.user_type);
                startActivityForResult(intent, 1000);
                // This screen closes as soon as the claim form opens.
                finish();
            }
        });
    }

    // Spins the prize wheel, refreshing the slot contents as it turns
    private void startSpin() {
        fillSlots(0);
        // Rotates the whole wheel layout from 0 to totalRotation over duration.
        ObjectAnimator animator = ObjectAnimator.ofFloat(wheelLayout, "rotation", 0f, totalRotation);
        animator.setDuration(duration);//设置动画时间
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Angle reached so far, from the interpolated fraction. Each 180 degrees is one
                // half-turn h: odd h refills the top four slots, and even h from 2 on refills the
                // bottom four. At 400 degrees h is 2, so fillBottomSlots(2) puts entries 12 to 15
                // into slots 4 to 7. Below 180 degrees nothing is refilled.
                float animatedValue = valueAnimator.getAnimatedFraction() * totalRotation;
                if ((int) (animatedValue / 180) % 2 == 1) {
                    fillTopSlots((int) (animatedValue / 180));
                } else if (animatedValue > 180) {
                    fillBottomSlots((int) (animatedValue / 180));
                }
                // At 1125 degrees this reaches 25, so the list must hold 26 entries when the spin
                // runs.
                selectedIndex = (int) (animatedValue / 45);
                goodsView.setText(prizeList.get(selectedIndex).prize_name);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only a win swaps the start button for the get button.
                if (isWin) {
                    getView.setVisibility(View.VISIBLE);
                    startView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        // Without QR data there is no activity number to load, so the screen closes.
        if (qrInfo == null) {
            finish();
        } else {
            activityPresenter.loadGoodsDetail(qrInfo.activity_no);
        }
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_luck;
    }
}
