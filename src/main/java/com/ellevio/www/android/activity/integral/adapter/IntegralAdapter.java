/*
 * Supplies rows for a RecyclerView of score records: every row, whatever its view type, is
 * inflated from card_integral and wrapped in an IntegralViewHolder, which binds the data.
 */
package com.ellevio.www.android.activity.integral.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseAdapter;
import com.ellevio.www.android.frame.base.BaseViewHolder;

import java.util.List;

public class IntegralAdapter extends BaseAdapter {

    public IntegralAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup,viewType);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false gives the card its layout params while
        // leaving the RecyclerView to attach the view itself.
        return new IntegralViewHolder(inflater.inflate(R.layout.card_integral, viewGroup, false));
    }
}
