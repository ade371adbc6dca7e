/*
 * Receives videos with a pull-refresh flag and a more-to-load flag, or an error with its code and
 * message.
 */
package com.ellevio.www.android.media.callback;

import com.ellevio.www.android.frame.bean.home.VideoBean;

import java.util.List;

public interface VideoListCallback {
    public void showVideoList(List<VideoBean> videos, boolean pullRefresh, boolean hasMore);
    public void showError(boolean isRefresh, int code, String message);
}
