/*
 * Shows award entries in a RecyclerView: each row inflates item_award and is bound by an
 * AwardInfoHolder, and onCreateViewHolder delegates to createItemHolder.
 */
package com.ellevio.www.android.activity.award.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.award.adapter.holder.AwardInfoHolder;
import com.ellevio.www.android.frame.base.BaseAdapter;
import com.ellevio.www.android.frame.base.BaseViewHolder;

import java.util.List;

public class AwardListAdapter extends BaseAdapter {
    public AwardListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row its layout params, while
        // RecyclerView adds the view itself.
        return new AwardInfoHolder(inflater.inflate(R.layout.item_award,parent,false));
    }
}
