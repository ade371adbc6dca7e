/*
 * Adapter that builds every row as a CollectSelectablePictureHolder from item_feature_picture_item
 * and ignores viewType. onCreateViewHolder forwards to createItemHolder.
 */
package com.ellevio.www.android.activity.fileset.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.fileset.adapter.holder.CollectSelectablePictureHolder;
import com.ellevio.www.android.frame.base.BaseAdapter;
import com.ellevio.www.android.frame.base.BaseViewHolder;

import java.util.List;

public class FeaturePictureItemAdapter extends BaseAdapter {

    public FeaturePictureItemAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createItemHolder(parent,viewType);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent without being attached, so it takes the list's layout
        // params and RecyclerView attaches it.
        return new CollectSelectablePictureHolder(inflater.inflate(R.layout.item_feature_picture_item,parent,false));
    }
}
