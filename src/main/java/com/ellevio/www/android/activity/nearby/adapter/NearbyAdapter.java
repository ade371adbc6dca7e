/*
 * Supplies a RecyclerView with nearby-place cards inflated from card_nearby, each held by a
 * NearbyViewHolder that binds one entry of the base adapter's list.
 */
package com.ellevio.www.android.activity.nearby.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseAdapter;
import com.ellevio.www.android.frame.base.BaseViewHolder;

import java.util.List;

public class NearbyAdapter extends BaseAdapter{
    public NearbyAdapter(Context context, List mList) {
        super(context, mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createItemHolder, where the card is inflated without being attached so
        // RecyclerView can attach it itself.
        return createItemHolder(parent,viewType);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new NearbyViewHolder(inflater.inflate(R.layout.card_nearby,parent,false));
    }
}
