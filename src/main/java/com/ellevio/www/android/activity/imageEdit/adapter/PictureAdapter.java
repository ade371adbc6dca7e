/*
 * Adapter for the collected-pictures list: every row is a PictureViewHolder inflated from
 * item_feature_picture_item, and the backing list is the one passed to the BaseAdapter
 * constructor.
 */
package com.ellevio.www.android.activity.imageEdit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.imageEdit.adapter.holder.PictureViewHolder;
import com.ellevio.www.android.frame.base.BaseAdapter;
import com.ellevio.www.android.frame.base.BaseViewHolder;

import java.util.List;

public class PictureAdapter extends BaseAdapter {

    public PictureAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed along but never checked, so every position gets the same kind of
        // holder.
        return createItemHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new PictureViewHolder(inflater.inflate(R.layout.item_feature_picture_item, parent, false));
    }

}
