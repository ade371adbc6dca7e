/*
 * Adapts image loading for the Banner widget. Each page is a SimpleDraweeView whose image is
 * stretched to fill it (FIT_XY), and each banner entry is treated as a URI string.
 */
package com.ellevio.www.android.activity.shop;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public ImageView createImageView(Context context) {
        SimpleDraweeView view = new SimpleDraweeView(context);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        view.setHierarchy(hierarchy);
        return view;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Every banner entry must be a String, or this cast throws ClassCastException. The parsed
        // URI goes to the view made by createImageView.
        String url = (String) path;
        Uri uri = Uri.parse(url);
        imageView.setImageURI(uri);
    }

}
