/*
 * Receives a page of images with its page number and a more-to-load flag, or an error.
 */
package com.ellevio.www.android.media.callback;

import com.ellevio.www.android.frame.bean.home.ImageBean;

import java.util.List;

public interface ImageListCallback {
    public void showImageList(List<ImageBean> images, int page, boolean hasMore);
    public void showError(boolean isRefresh, int code, String message);
}
