/*
 * Binds a list of AddAwardBean rows to a RecyclerView, building each row from the item_add_award
 * layout with an AddAwardHolder. onCreateViewHolder only forwards to createItemHolder, so the
 * choice of holder is made in one place.
 */
package com.ellevio.www.android.activity.award.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.award.adapter.holder.AddAwardHolder;
import com.ellevio.www.android.frame.base.BaseAdapter;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.award.AddAwardBean;

import java.util.List;

public class AddAwardAdapter extends BaseAdapter<AddAwardBean> {
    public AddAwardAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The adapter's context is passed to the holder because the holder's delete button casts
        // that context to AwardCreateActivity.
        return new AddAwardHolder(context, inflater.inflate(R.layout.item_add_award, parent, false));
    }
}
