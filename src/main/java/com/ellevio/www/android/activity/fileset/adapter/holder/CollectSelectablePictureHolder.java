/*
 * Binds one grid cell of a collected picture: it gives the picture a height of one column's share
 * of the screen width, shows a checked or unchecked icon while the shared fileSet is in list mode,
 * and loads the image from the entry's data JSON. Tapping the icon flips the stored status in
 * CollectTable and asks the hosting CollectListPictureActivity to reload its groups.
 */
package com.ellevio.www.android.activity.fileset.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.fileset.CollectListPictureActivity;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.home.ImageBean;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.db.dao.CollectTable;
import com.ellevio.www.android.frame.utils.ScreenUtils;

import java.util.List;

public class CollectSelectablePictureHolder extends BaseViewHolder<CollectObjectBean> {

    private SimpleDraweeView picture;
    private ImageView selectView;
    private CollectObjectBean currentItem;
    private ImageBean imageBean;

    public CollectSelectablePictureHolder(View itemView) {
        super(itemView);
        this.picture = itemView.findViewById(R.id.picture);
        this.selectView = itemView.findViewById(R.id.img_select);

    }

    @Override
    protected void bindData(int rootPosition, final List<CollectObjectBean> items) {
        // The picture's parent must be a RelativeLayout, or this cast throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picture.getLayoutParams();
        // Height is the screen width divided by CollectListPictureActivity.spanCount, so a
        // 1080-pixel screen with spanCount 3 gives 360.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth() / CollectListPictureActivity.spanCount);
        picture.setLayoutParams(layoutParams);
        currentItem = items.get(rootPosition);
        // The static fileSet flag on CollectListPictureActivity decides for every cell whether the
        // select icon shows.
        if(CollectListPictureActivity.fileSet.isList){
            selectView.setVisibility(View.VISIBLE);
            if(currentItem.status){
                selectView.setImageResource(R.mipmap.icon_select);
            }else{
                selectView.setImageResource(R.mipmap.icon_select_none);
            }
        }else{
            selectView.setVisibility(View.GONE);
        }
        // The listener is reset on every bind. context must be a CollectListPictureActivity, and
        // loadDualGroups runs only when the update succeeds.
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's ids are written with the negation of its status, so one tap checks an
                // unchecked item and the next unchecks it.
                if(CollectTable.getInstance().updateChecklist(items.get(rootPosition).ids,!items.get(rootPosition).status)){
                    ((CollectListPictureActivity) context).loadDualGroups();
                }
            }
        });
        imageBean = new com.google.gson.Gson().fromJson(currentItem.data, ImageBean.class);
        if(imageBean.isLoc){
            picture.setImageURI("file://"+imageBean.url);
        }else{
            picture.setImageURI(imageBean.url);
        }

    }
}
