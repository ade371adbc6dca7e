/*
 * Holds the views of a collected photo item, a drawee picture, a title view and the picture's
 * drawee hierarchy, all looked up once in the constructor. bindData only records the item at the
 * given position and changes no view.
 */
package com.ellevio.www.android.activity.fileset.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;

import java.util.List;

public class CollectPhotoHolder extends BaseViewHolder<CollectObjectBean> {

    private com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy;
    private SimpleDraweeView picture;
    private TextView titleView;
    private Context hostContext;
    private CollectObjectBean currentItem;

    public CollectPhotoHolder(Context context, View itemView) {
        super(itemView);
        this.hostContext = context;
        this.picture = itemView.findViewById(R.id.img);
        this.titleView = itemView.findViewById(R.id.tv_title);
        this.hierarchy = picture.getHierarchy();
    }

    @Override
    protected void bindData(int rootPosition, List<CollectObjectBean> items) {

        // items must contain index rootPosition, or List.get throws IndexOutOfBoundsException.
        currentItem = items.get(rootPosition);
    }
}
