/*
 * Adapter for the folder picker grid. Every row is a FileSetItemHolder over item_file_set, which
 * shows a folder's name and icon but sets no click listener, so taps are left to the list's item
 * listener.
 */
package com.ellevio.www.android.activity.fileset.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseAdapter;
import com.ellevio.www.android.frame.base.BaseViewHolder;

import java.util.List;

public class FileSetGridAdapter extends BaseAdapter {

    public FileSetGridAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new FileSetItemHolder(context,inflater.inflate(R.layout.item_file_set,null));
    }
}
