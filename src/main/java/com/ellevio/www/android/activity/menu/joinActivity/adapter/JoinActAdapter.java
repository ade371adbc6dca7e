/*
 * Supplies a RecyclerView with rows inflated from item_join_act, each held by a JoinActViewHolder
 * that binds one entry of the base adapter's list.
 */
package com.ellevio.www.android.activity.menu.joinActivity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseAdapter;
import com.ellevio.www.android.frame.base.BaseViewHolder;

import java.util.List;

public class JoinActAdapter extends BaseAdapter {
    public JoinActAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Hands RecyclerView's request to createItemHolder, so all holder creation goes through
        // one method.
        return createItemHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new JoinActViewHolder(inflater.inflate(R.layout.item_join_act, parent, false));
    }
}
