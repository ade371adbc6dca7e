/*
 * Supplies the picture feed's rows to a list. The base adapter holds the data list and the
 * inflater. This subclass only inflates item_home_image for each new row and wraps it in an
 * ImageHolder, which then binds the item at each position.
 */
package com.ellevio.www.android.activity.main.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.main.adapter.holder.ImageHolder;
import com.ellevio.www.android.frame.base.BaseAdapter;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.home.ImageBean;

import java.util.List;

/**
 * Rows of the picture feed: the picture with its text overlays.
 */
public class ImageAdapter extends BaseAdapter<ImageBean> {

    public ImageAdapter(Context context, List<ImageBean> dataList) {
        super(context, dataList);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(inflater.inflate(R.layout.item_home_image, parent, false));
    }
}
