/*
 * Shows one goods item from the serializable goods_info extra and lets the user add it to a cart
 * or buy it. afterInit fills the text views and asks GoodsDetailPresenter to load the item by id,
 * and showGoods feeds the loaded images to the banner. The cart is the list from
 * LXApplication.getGoodsList, read again in every onResume; adding changes that list and the count
 * badge.
 */
package com.ellevio.www.android.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.application.LXApplication;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.bean.shop.GoodsBean;
import com.ellevio.www.android.frame.utils.ScreenUtils;
import com.ellevio.www.android.shop.GoodsDetailPresenter;
import com.ellevio.www.android.shop.view.GoodsView;
import com.youth.banner.Banner;

import java.util.ArrayList;

/**
 * 商品详情
 */

public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener, GoodsView {

    private GoodsDetailPresenter presenter;
    private Banner banner;
    private TextView goodsTitleView;
    private TextView scoreView;
    private TextView priceView;
    private TextView detailView;
    private TextView addButton;
    private TextView buyButton;
    private GoodsBean goods;
    private TextView cartCountView;
    private RelativeLayout cartLayout;

    /**
     * Badge total summed from the cart entry counts. It is recomputed in onResume and raised by
     * one on each add.
     */
    private int cartCount = 0;
    private ArrayList<GoodsBean> cartGoods;
    private boolean goodsInCart;

    /**
     * Sums count over every entry, then caps the text: counts 2 and 3 show 5, a total of 120 shows
     * 99, and zero or less shows 0.
     */
    private void refreshCartCount(){
        cartGoods = LXApplication.getGoodsList();
        cartCount = 0;
        for (int i = 0; i < cartGoods.size(); i++) {
            cartCount += cartGoods.get(i).count;
        }

        if (cartCount <= 0){
            cartCountView.setText("0");
        } else if (cartCount > 99){
            cartCountView.setText("99");
        } else {
            cartCountView.setText(cartCount + "");
        }
    }


    @Override
    public void showGoods(GoodsBean goods) {
        // Replacing the field means add and buy afterwards use the bean loaded by the presenter,
        // not the one from the intent.
        this.goods = goods;
        banner.setImageLoader(new BannerImageLoader());
        ArrayList<String> images = new ArrayList<>();
        // The banner images are the image_src values of goods_images, kept in order.
        for (int i = 0; i < goods.goods_images.size(); i++) {
            images.add(goods.goods_images.get(i).image_src);
        }
        banner.a(images);
        banner.c(3000);
        banner.a();
    }

    @Override
    public void showError(int code, String msg) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitleText("商品详情");
        goods = (GoodsBean) getIntent().getSerializableExtra("goods_info");
        presenter = new GoodsDetailPresenter(this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        banner = findViewById(R.id.banner);
        goodsTitleView = findViewById(R.id.tv_title);
        scoreView = findViewById(R.id.tv_score);
        priceView = findViewById(R.id.tv_price);
        detailView = findViewById(R.id.tv_detail);
        addButton = findViewById(R.id.tv_add);
        buyButton = findViewById(R.id.tv_buy);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // The banner is sized to the screen width with an equal height, so it is square.
        layoutParams.width = (int) ScreenUtils.getScreenWidth();
        layoutParams.height = layoutParams.width;
        banner.setLayoutParams(layoutParams);

        cartCountView = findViewById(R.id.tv_count);
        cartLayout = findViewById(R.id.rl_shop_cart);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        addButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        goodsTitleView.setText(TextUtils.isEmpty(goods.goods_title) ? "" : goods.goods_title);
        scoreView.setText("神奇积分：" + goods.score);
        priceView.setText("￥ " + goods.price);
        detailView.setText(TextUtils.isEmpty(goods.goods_detail) ? "" : goods.goods_detail);

        // The text fields come from the intent bean first; the presenter then reloads the item by
        // its id.
        presenter.loadGoods(goods.id);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_shop_cart:
                startActivity(new Intent(this, ShopCartActivity.class));
                break;
            case R.id.tv_add:
                // cartGoods is filled by refreshCartCount in onResume. Entries are matched by id:
                // each match gets its count raised by one, and with no match the goods object
                // itself is appended.
                goodsInCart = false;
                for (int i = 0; i < cartGoods.size(); i++) {
                    if (cartGoods.get(i).id == goods.id){
                        cartGoods.get(i).count++;
                        goodsInCart = true;
                    }
                }
                if (!goodsInCart){
                    cartGoods.add(goods);
                }
                // The badge is raised without summing again: at 99, an add makes cartCount 100 but
                // the badge still shows 99.
                cartCount++;
                if (cartCount > 99){
                    cartCountView.setText("99");
                } else {
                    cartCountView.setText(cartCount + "");
                }
                break;
            case R.id.tv_buy:
                // Buy passes this goods item to the cart screen, while tapping the cart layout
                // opens that screen without an item.
                Intent intent = new Intent(this, ShopCartActivity.class);
                intent.putExtra("goods_info", goods);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCartCount();
    }
}
