/*
 * Base pager adapter that shows one zoomable photo view per list item. instantiateItem inflates
 * the view, asks the subclass's resolveUri for that item's image and adds the view to the
 * container. destroyItem removes that same view. The view is itself returned as the page key, so
 * isViewFromObject just compares identity. A null item list counts as zero pages.
 */
package com.ellevio.www.android.activity.photo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellevio.www.android.R;
import com.view.photodraweeview.PhotoDraweeView;

import java.util.List;

public abstract class PhotoPagerAdapter<T> extends PagerAdapter {

    protected Context        context;

    protected LayoutInflater inflater;

    protected List<T>        items;

    /**
     * 
     * Instantiates a new photo pager adapter.
     * 
     */
    public PhotoPagerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent and no attach, because the view is added to the container
        // explicitly below.
        PhotoDraweeView draweeView = (PhotoDraweeView) inflater.inflate(R.layout.item_see_large_photo, null, false);
        draweeView.setScaleType(ImageView.ScaleType.MATRIX);
        draweeView.setTag(position);

        Uri uri = resolveUri(items.get(position));

        // A null URI leaves the view with its layout background and no photo, but the page is
        // still added.
        if (uri != null) {
            draweeView.setBackgroundColor(Color.TRANSPARENT);
            draweeView.setPhotoUri(uri);
        }

        container.addView(draweeView);

        return draweeView;
    }

    /**
     * return the Uri of the image
     */
    protected abstract Uri resolveUri(T item);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

}
