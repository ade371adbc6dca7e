/*
 * Adapter that builds every row as a CollectFormattedPhotoHolder from item_collect_image and
 * ignores viewType. onCreateViewHolder only forwards to createItemHolder, so holder changes belong
 * there.
 */
package com.ellevio.www.android.activity.fileset.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.fileset.adapter.holder.CollectFormattedPhotoHolder;
import com.ellevio.www.android.frame.base.BaseAdapter;
import com.ellevio.www.android.frame.base.BaseViewHolder;

import java.util.List;

public class CollectImageAdapter extends BaseAdapter {

    public CollectImageAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent without being attached, so it gets the list's layout
        // params and RecyclerView adds it itself.
        return new CollectFormattedPhotoHolder(context, inflater.inflate(R.layout.item_collect_image,parent,false));
    }
}
