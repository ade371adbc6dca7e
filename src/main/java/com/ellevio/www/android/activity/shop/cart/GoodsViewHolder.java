/*
 * Binds one GoodsBean to a read-only row that shows a picture loaded from goods_logo, the title,
 * points and price, with no click handling.
 */
package com.ellevio.www.android.activity.shop.cart;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.shop.GoodsBean;

import java.util.List;

public class GoodsViewHolder extends BaseViewHolder<GoodsBean> {
    private SimpleDraweeView pictureView;
    private TextView titleView;
    private TextView scoreView;
    private TextView priceView;
    private GoodsBean goods;

    public GoodsViewHolder(View itemView) {
        super(itemView);
        pictureView = itemView.findViewById(R.id.picture);
        titleView = itemView.findViewById(R.id.tv_title);
        scoreView = itemView.findViewById(R.id.tv_score);
        priceView = itemView.findViewById(R.id.tv_price);
    }

    @Override
    protected void bindData(int position, List<GoodsBean> data) {
        goods = data.get(position);
        pictureView.setImageURI(goods.goods_logo);
        // A null or empty title shows as "" instead of "null".
        titleView.setText(TextUtils.isEmpty(goods.goods_title) ? "" : goods.goods_title);
        scoreView.setText("神奇积分：" + goods.score);
        priceView.setText("￥ " + goods.price);
    }
}
