/*
 * Shows the shopping cart, keeps a running total for the chosen payment option, and runs an
 * order-then-Alipay payment flow. On start it loads the cart list, drops entries whose count is
 * zero or less, and adds the goods passed in the intent unless an entry with the same id is
 * already there. The pay button first checks for a login, then sends an order status through
 * ShopOrderPresenter. showOrderInfo asks AlipayPresenter for a signed order string. onPaySign runs
 * the blocking PayTask on a worker thread, and payHandler turns the result into a toast on the
 * main thread.
 */
package com.ellevio.www.android.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.shop.cart.CartAdapter;
import com.ellevio.www.android.activity.user.AddressActivity;
import com.ellevio.www.android.activity.user.LoginActivity;
import com.ellevio.www.android.frame.application.LXApplication;
import com.ellevio.www.android.frame.cache.SeqIdUtils;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.bean.pay.ALiPayBean;
import com.ellevio.www.android.frame.bean.shop.GoodsBean;
import com.ellevio.www.android.frame.bean.shop.OrderInfoBean;
import com.ellevio.www.android.frame.bean.user.AddressBean;
import com.ellevio.www.android.frame.bean.user.UserInfoBean;
import com.ellevio.www.android.frame.dialog.ConfirmDialog;
import com.ellevio.www.android.frame.utils.StringUtils;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.frame.utils.alipay.PayResult;
import com.ellevio.www.android.pay.AlipayPresenter;
import com.ellevio.www.android.pay.view.AlipayView;
import com.ellevio.www.android.shop.ShopOrderPresenter;
import com.ellevio.www.android.shop.view.OrderView;
import com.view.recyclerview.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Map;

public class ShopCartActivity extends BaseActivity implements View.OnClickListener, AlipayView, OrderView {

    private LoadMoreRecyclerView recyclerView;

    /**
     * Three option rows, each with a checkbox. onClick keeps exactly one box checked, and a
     * checked checkBox1 switches updateTotal from a price total to a points total.
     */
    private LinearLayout optionLayout1;
    private LinearLayout optionLayout2;
    private LinearLayout optionLayout3;

    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private CheckBox checkBox3;

    private LinearLayout addressLayout;
    private TextView userInfoText;
    private TextView addressText;
    private TextView scoreText;
    private TextView payText;

    /**
     * Goods passed in as "goods_info", or null when the cart is opened without one; afterInit
     * resets its count to 1 before it may be added.
     */
    private GoodsBean goods;
    /**
     * Set in afterInit when a cart entry already has the passed goods' id, so the passed bean is
     * not added a second time.
     */
    private boolean inCart;
    /**
     * Cart list from LXApplication after zero-count entries are removed; updateTotal sums over it.
     */
    private ArrayList<GoodsBean> cartGoods;
    private CartAdapter cartAdapter;

    private ShopOrderPresenter orderPresenter;
    private AlipayPresenter alipayPresenter;

    /* 阿里支付相关 */
    String orderString;
    /**
     * Written by the worker thread in payRunnable and read in payHandler; the message is sent only
     * after the write, so the handler reads the finished result.
     */
    Map<String, String> payResult;
    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs here on a separate thread rather
     * than the main thread.
     */
    private Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            PayTask alipay = new PayTask(ShopCartActivity.this);
            payResult = alipay.payV2(orderString, true);
            payHandler.sendEmptyMessage(1);
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and can show toasts; the message itself carries nothing, and the result comes from
     * the payResult field.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult1 = new PayResult(payResult);
            String resultStatus = payResult1.getResultStatus();
            // Status "9000" gives the success toast and "8000" the pending one; any other status,
            // including null, gives the failure toast.
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtils.show("支付成功");
            } else if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtils.show("支付结果确认中");
            } else {
                ToastUtils.show("支付失败");
            }
        }
    };

    /**
     * Null or empty fields become "" so the text never reads "null", and with no saved address the
     * previous text stays. Called again from onResume, so an address saved while away shows up on
     * return.
     */
    private void showAddress() {
        AddressBean address = SeqIdUtils.getAddress();
        if (address != null) {
            String name = TextUtils.isEmpty(address.name) ? "" : address.name;
            String phone = TextUtils.isEmpty(address.phone) ? "" : address.phone;
            String city = TextUtils.isEmpty(address.area) ? "" : address.area;
            String addressString = TextUtils.isEmpty(address.detailAddress) ? "" : address.detailAddress;
            userInfoText.setText(name + "   " + phone);
            addressText.setText(city + "\n" + addressString);
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        setTitleText("购物车");
        goods = (GoodsBean) getIntent().getSerializableExtra("goods_info");
        cartAdapter = new CartAdapter(this, null);
        orderPresenter = new ShopOrderPresenter(this, this);
        alipayPresenter = new AlipayPresenter(this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(cartAdapter);

        optionLayout1 = findViewById(R.id.ll_1);
        optionLayout2 = findViewById(R.id.ll_2);
        optionLayout3 = findViewById(R.id.ll_3);
        checkBox1 = findViewById(R.id.cb_1);
        checkBox2 = findViewById(R.id.cb_2);
        checkBox3 = findViewById(R.id.cb_3);
        scoreText = findViewById(R.id.tv_score);
        addressLayout = findViewById(R.id.ll_address);
        userInfoText = findViewById(R.id.tv_user_info);
        addressText = findViewById(R.id.tv_address);
        payText = findViewById(R.id.tv_pay);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        optionLayout1.setOnClickListener(this);
        optionLayout2.setOnClickListener(this);
        optionLayout3.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        payText.setOnClickListener(this);
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        // This user score text is overwritten by the updateTotal call at the end of afterInit.
        if (SeqIdUtils.hasUserInfo()) {
            UserInfoBean userInfo = SeqIdUtils.getUserInfo();
            scoreText.setText("神奇积分：" + userInfo.score);
        }
        showAddress();
        cartGoods = LXApplication.getGoodsList();
        if (goods != null) {
            // The passed goods starts at count 1; if a cart entry has the same id, that entry
            // keeps its own count and this bean is not added.
            goods.count = 1;
            for (int i = 0; i < cartGoods.size(); i++) {
                if (cartGoods.get(i).count <= 0) {
                    // Removing at i shifts the next entry into i, so i-- keeps it from being
                    // skipped; counts [0, 0, 2] leave just [2].
                    cartGoods.remove(i);
                    i--;
                } else if (cartGoods.get(i).id == goods.id) {
                    inCart = true;
                }
            }
            // Example: cart [A×2, B×0] with passed C gives [A×2, C×1], and with passed A it gives
            // [A×2].
            if (!inCart) cartGoods.add(goods);
        } else {
            // Without passed goods, only the zero-count entries are removed.
            for (int i = 0; i < cartGoods.size(); i++) {
                if (cartGoods.get(i).count <= 0) {
                    cartGoods.remove(i);
                    i--;
                }
            }
        }
        // The adapter receives the same GoodsBean objects as cartGoods. Count changes made in
        // CartViewHolder therefore show up in the totals computed by updateTotal.
        cartAdapter.getData().addAll(cartGoods);
        cartAdapter.notifyDataSetChanged();
        updateTotal();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_shop_cart;
    }

    /**
     * Recomputes from every cart entry on each call; it is called after option changes and after
     * each count tap in a row. With option one, counts 2 and 1 at scores 50 and 30 show 2*50 +
     * 1*30 = 130 points. Otherwise it shows the sum of count*price, formatted by
     * StringUtils.formatPrice.
     */
    public void updateTotal() {
        if (checkBox1.isChecked()) {
            int scoreCount = 0;
            for (int i = 0; i < cartGoods.size(); i++) {
                scoreCount += cartGoods.get(i).count * cartGoods.get(i).score;
            }
            scoreText.setText("神器积分：" + scoreCount);
        } else {
            double priceCount = 0;
            for (int i = 0; i < cartGoods.size(); i++) {
                priceCount += cartGoods.get(i).count * cartGoods.get(i).price;
            }
            scoreText.setText("总价：" + StringUtils.formatPrice(priceCount));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each option row checks its own box, clears the other two, then refreshes the total.
            case R.id.ll_1:
                checkBox1.setChecked(true);
                checkBox2.setChecked(false);
                checkBox3.setChecked(false);
                updateTotal();
                break;
            case R.id.ll_2:
                checkBox1.setChecked(false);
                checkBox2.setChecked(true);
                checkBox3.setChecked(false);
                updateTotal();
                break;
            case R.id.ll_3:
                checkBox1.setChecked(false);
                checkBox2.setChecked(false);
                checkBox3.setChecked(true);
                updateTotal();
                break;
            case R.id.ll_address:
                startActivity(new Intent(this, AddressActivity.class));
                break;
            case R.id.tv_pay:
                // Without saved user info, a dialog offers to open LoginActivity, and no order is
                // sent.
                if (!SeqIdUtils.hasUserInfo()) {
                    ConfirmDialog dialog = new ConfirmDialog(this, "购买或兑换商品需要先登录!");
                    dialog.setConfirmText("去登录").setConfirmColor(R.color.main_blue)
                            .setConfirmListener(new ConfirmDialog.OnDialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog) {
                                    Intent intent = new Intent(ShopCartActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            }).initViews();
                    dialog.show();
                }else {
                    // Option one sends status code 1, option two sends 3 and option three sends 2;
                    // with no box checked nothing is sent.
                    if (checkBox1.isChecked()) {
                        orderPresenter.updateStatus(0, 1);
                    } else if (checkBox2.isChecked()) {
                        orderPresenter.updateStatus(0, 3);
                    } else if (checkBox3.isChecked()) {
                        orderPresenter.updateStatus(0, 2);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPaySign(ALiPayBean aLiPayBean, String s) {
        orderString = s;
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onPayError(int errorCode, String errorMsg) {

    }

    @Override
    public void showError(int code, String msg) {

    }

    @Override
    public void showOrderInfo(OrderInfoBean orderInfoBean) {
        // Hands the returned order number to the Alipay presenter; the flow continues when
        // onPaySign receives the signed string.
        alipayPresenter.requestPay(orderInfoBean.order_number, "1.00");
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAddress();
    }
}
