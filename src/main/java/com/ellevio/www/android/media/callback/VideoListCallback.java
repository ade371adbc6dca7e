package com.ellevio.www.android.media.callback;

import com.ellevio.www.android.frame.bean.home.VideoBean;

import java.util.List;

public interface VideoListCallback {
    public void showVideoList(List<VideoBean> videoBeen, boolean noMore, boolean isPlayTime);
    public void showError(boolean noError, int code, String message);
}
