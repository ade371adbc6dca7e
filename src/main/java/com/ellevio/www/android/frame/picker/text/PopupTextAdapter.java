/*
 * Adapts a list for a RecyclerView, with each row inflated from item_pop_list and bound by a
 * PopupTextHolder.
 */
package com.ellevio.www.android.frame.picker.text;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseAdapter;
import com.ellevio.www.android.frame.base.BaseViewHolder;

import java.util.List;

public class PopupTextAdapter extends BaseAdapter {
    public PopupTextAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createItemHolder so the item layout is chosen in one place.
        return createItemHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving the attaching to RecyclerView.
        View view = inflater.inflate(R.layout.item_pop_list, parent, false);
        return new PopupTextHolder(view);
    }
}
