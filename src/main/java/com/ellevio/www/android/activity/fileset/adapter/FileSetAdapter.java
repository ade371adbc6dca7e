/*
 * Adapter that shows every row as a FileSetViewHolder over item_file_set. That holder also opens
 * the bound folder's contents when the row is tapped.
 */
package com.ellevio.www.android.activity.fileset.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseAdapter;
import com.ellevio.www.android.frame.base.BaseViewHolder;

import java.util.List;

public class FileSetAdapter extends BaseAdapter {

    public FileSetAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same holder and layout.
        return new FileSetViewHolder(inflater.inflate(R.layout.item_file_set,null));
    }
}
