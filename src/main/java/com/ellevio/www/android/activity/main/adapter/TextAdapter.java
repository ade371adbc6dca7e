/*
 * Supplies the text feed's rows to a list. The base adapter holds the data list and the inflater.
 * This subclass only inflates item_home_text for each new row and hands it to a TextHolder, which
 * binds the item at each position.
 */
package com.ellevio.www.android.activity.main.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.main.adapter.holder.TextHolder;
import com.ellevio.www.android.frame.base.BaseAdapter;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.home.TextBean;

import java.util.List;

/**
 * Rows of the text feed: title and content.
 */
public class TextAdapter extends BaseAdapter<TextBean> {

    public TextAdapter(Context context, List<TextBean> dataList) {
        super(context, dataList);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new TextHolder(inflater.inflate(R.layout.item_home_text, parent, false));
    }
}
