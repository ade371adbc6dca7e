/*
 * Binds one collected picture record to a list row by parsing the record's JSON data into an
 * ImageBean and loading it into a Fresco SimpleDraweeView, either as a local file or as a remote
 * URL. The row's selection mark is hidden when the holder is built.
 */
package com.ellevio.www.android.activity.imageEdit.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.home.ImageBean;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.utils.ScreenUtils;

import java.util.List;

public class PictureViewHolder extends BaseViewHolder<CollectObjectBean> {

    private SimpleDraweeView pictureView;

    private CollectObjectBean item;

    private ImageBean imageBean;

    public PictureViewHolder(View itemView) {
        super(itemView);
        pictureView = itemView.findViewById(R.id.picture);
        ImageView imgSelect = itemView.findViewById(R.id.img_select);
        imgSelect.setVisibility(View.GONE);
    }

    @Override
    protected void bindData(int position, List<CollectObjectBean> data) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pictureView.getLayoutParams();
        // The height is reset to the full screen width on every bind.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth() / 1f);
        pictureView.setLayoutParams(layoutParams);
        item = data.get(position);
        imageBean = new Gson().fromJson(item.data, ImageBean.class);
        if (imageBean.isLoc) {
            pictureView.setImageURI("file://" + imageBean.url);
        } else {
            pictureView.setImageURI(imageBean.url);
        }
    }
}
