package com.ellevio.www.android.media.callback;

import com.ellevio.www.android.frame.bean.home.ImageBean;

import java.util.List;

public interface ImageListCallback {
    public void showImageList(List<ImageBean> imageBeen, int page, boolean noMore);
    public void showError(boolean noError, int code, String message);
}
