/*
 * Adapter for a plain goods list whose rows have no count controls. Its data list goes to
 * BaseAdapter through the constructor, and each GoodsViewHolder binds one GoodsBean by position.
 */
package com.ellevio.www.android.activity.shop.cart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseAdapter;
import com.ellevio.www.android.frame.base.BaseViewHolder;

import java.util.List;

/**
 * Every view type gets a GoodsViewHolder inflated from item_goods. onCreateViewHolder only
 * forwards to createItemHolder.
 */
public class GoodsAdapter extends BaseAdapter {

    public GoodsAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(inflater.inflate(R.layout.item_goods, parent, false));
    }
}
