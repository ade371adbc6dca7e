package com.ellevio.www.android.frame.utils.image;

import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ellevio.www.android.frame.bean.home.image.ImageFormatBean;

import java.util.ArrayList;

public interface ImageCallback<T> {
    /**
     * 请求成功的回调方法
     *
     * @param imageUri     Uri
     * @param bitmap       Bitmap
     * @param formats      格式列表
     * @param imageView    ImageView
     * @param simpleDrawee SimpleDrawee
     */
    void onSuccess(Uri imageUri, T bitmap, ArrayList<ImageFormatBean> formats,
                   ImageView imageView, SimpleDraweeView simpleDrawee);

    /**
     * 请求失败的回调方法
     *
     * @param imageUri  Uri
     * @param throwable 错误信息回调
     */
    void onError(Uri imageUri, Throwable throwable);

    /**
     * 请求关闭或取消的回调方法
     *
     * @param imageUri Uri
     */
    void onCancel(Uri imageUri);
}
