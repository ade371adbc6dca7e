/*
 * Binds one cart GoodsBean to a row that shows its picture, title, points, price and count. The
 * minus and plus buttons change the bean's count within 0 to 99 and ask ShopCartActivity to
 * recompute its total.
 */
package com.ellevio.www.android.activity.shop.cart;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.shop.ShopCartActivity;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.shop.GoodsBean;

import java.util.List;

public class CartViewHolder extends BaseViewHolder<GoodsBean> {
    private SimpleDraweeView pictureView;
    private TextView titleView;
    private TextView needScoreView;
    private TextView priceView;

    private TextView subtractView;
    private TextView countView;
    private TextView addView;

    /**
     * Bean from the latest bindData; the listeners are set again on each bind, so after recycling,
     * taps act on the row's current bean.
     */
    private GoodsBean goods;

    public CartViewHolder(View itemView) {
        super(itemView);
        pictureView = itemView.findViewById(R.id.picture);
        titleView = itemView.findViewById(R.id.tv_title);
        needScoreView = itemView.findViewById(R.id.tv_need_score);
        priceView = itemView.findViewById(R.id.tv_price);

        subtractView = itemView.findViewById(R.id.tv_subtract);
        countView = itemView.findViewById(R.id.tv_count);
        addView = itemView.findViewById(R.id.tv_add);
    }

    @Override
    protected void bindData(int position, List<GoodsBean> data) {
        goods = data.get(position);
        pictureView.setImageURI(goods.goods_logo);
        titleView.setText(TextUtils.isEmpty(goods.goods_title) ? "" : goods.goods_title);
        needScoreView.setText("神奇积分：" + goods.score);
        priceView.setText("￥ " + goods.price);

        // The count is turned into a String because setText with an int would look it up as a
        // resource id.
        countView.setText(goods.count + "");

        subtractView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count stops at 0. A zero row stays in the list until a later afterInit
                // filters the cart.
                if (goods.count > 0) {
                    // Changes the shared GoodsBean directly, so updateTotal sees the new count.
                    // The cast fails unless the adapter was built with a ShopCartActivity.
                    countView.setText(--goods.count + "");
                    ((ShopCartActivity) context).updateTotal();
                }
            }
        });

        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is capped at 99: a tap at 98 shows 99, and later taps are ignored.
                if (goods.count < 99) {
                    countView.setText(++goods.count + "");
                    ((ShopCartActivity) context).updateTotal();
                }
            }
        });
    }
}
