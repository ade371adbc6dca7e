/*
 * Supplies the photo pager with image URIs for saved collection entries. A non-empty url is
 * treated as a local path and becomes a file URI. Otherwise the entry's JSON data is parsed into
 * an ImageBean, and that bean's url is used.
 */
package com.ellevio.www.android.activity.photo.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellevio.www.android.frame.bean.home.ImageBean;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;

import java.util.List;

public class CollectPhotoAdapter extends PhotoPagerAdapter<CollectObjectBean> {

    private ImageBean imageBean;

    public CollectPhotoAdapter(Context context, List list) {

        super(context, list);
    }

    protected Uri parseUri(CollectObjectBean bean) {
        if (!TextUtils.isEmpty(bean.url)) {
            return Uri.parse("file://" + bean.url);
        } else {
            Gson gson = new Gson();
            // The parsed bean is kept in a field, so it always holds the last entry resolved, not
            // necessarily the page on screen.
            imageBean = gson.fromJson(bean.data, ImageBean.class);
            return Uri.parse(imageBean.url);
        }
    }

    @Override
    protected Uri resolveUri(CollectObjectBean item) {

        return parseUri(item);
    }
}
