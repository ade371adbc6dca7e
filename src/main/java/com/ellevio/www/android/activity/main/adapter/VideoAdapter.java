/*
 * Supplies the video feed's rows to a list. The base adapter holds the data list and the inflater.
 * This subclass only inflates item_home_video for each new row and wraps it in a VideoHolder,
 * which binds cover, title and share button per position.
 */
package com.ellevio.www.android.activity.main.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.main.adapter.holder.VideoHolder;
import com.ellevio.www.android.frame.base.BaseAdapter;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.home.VideoBean;

import java.util.List;

/**
 * Rows of the video feed: cover, title and a share button.
 */
public class VideoAdapter extends BaseAdapter<VideoBean> {

    public VideoAdapter(Context context, List<VideoBean> dataList) {
        super(context, dataList);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(inflater.inflate(R.layout.item_home_video, parent, false));
    }
}
