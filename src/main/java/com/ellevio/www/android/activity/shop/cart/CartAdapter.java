/*
 * Adapter for the cart list. Every view type gets a CartViewHolder inflated from
 * card_shop_cart_goods, and onCreateViewHolder only forwards to createItemHolder. ShopCartActivity
 * builds it with null data and fills it through getData.
 */
package com.ellevio.www.android.activity.shop.cart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseAdapter;
import com.ellevio.www.android.frame.base.BaseViewHolder;

import java.util.List;

public class CartAdapter extends BaseAdapter {

    public CartAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new CartViewHolder(inflater.inflate(R.layout.card_shop_cart_goods, parent, false));
    }
}
