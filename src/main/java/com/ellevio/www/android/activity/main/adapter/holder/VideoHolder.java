/*
 * Binds a video item to its row: the cover loads from the item's logo URI, and the title is set.
 * The share button opens the action popup of the video fragment held by HomeActivity, for the
 * position this row was bound to.
 */
package com.ellevio.www.android.activity.main.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.main.HomeActivity;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.home.VideoBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * A video row: the cover, the title, and a share button that opens
 * the video fragment's action popup.
 */
public class VideoHolder extends BaseViewHolder<VideoBean> {
    private SimpleDraweeView coverView;
    private TextView titleView;
    private View shareView;

    public VideoHolder(View view) {
        super(view);
        coverView = (SimpleDraweeView) findView(R.id.img_cover);
        titleView = (TextView) findView(R.id.tv_title);
        shareView = findView(R.id.tv_share);
    }

    @Override
    protected void bindData(final int position, List<VideoBean> data) {
        VideoBean video = data.get(position);
        coverView.setImageURI(video.logo);
        titleView.setText(video.title);
        // A new listener is set on each bind, so a recycled row reports the position it now shows.
        // The click casts the row's context to HomeActivity and reaches the video fragment through
        // its handpickFragment.
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) context).handpickFragment.videoFragment.showVideoActions(position);
            }
        });
    }
}
