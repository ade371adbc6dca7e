/*
 * Adapter whose rows are all CollectDateGroupHolder instances inflated from item_feature_picture,
 * whatever viewType RecyclerView asks for. onCreateViewHolder only forwards to createItemHolder.
 */
package com.ellevio.www.android.activity.fileset.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.fileset.adapter.holder.CollectDateGroupHolder;
import com.ellevio.www.android.frame.base.BaseAdapter;
import com.ellevio.www.android.frame.base.BaseViewHolder;

import java.util.List;

public class FeaturePictureAdapter extends BaseAdapter {

    public FeaturePictureAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Unlike most holders in this package, this one is built without the context.
        return new CollectDateGroupHolder(inflater.inflate(R.layout.item_feature_picture,parent,false));
    }
}
