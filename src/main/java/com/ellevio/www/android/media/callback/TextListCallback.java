/*
 * Receives a page of text items with its page number and a more-to-load flag, or an error.
 */
package com.ellevio.www.android.media.callback;

import com.ellevio.www.android.frame.bean.home.TextBean;

import java.util.List;

public interface TextListCallback  {
    public void showTextList(List<TextBean> texts, int page, boolean hasMore);
    public void showError(boolean isRefresh, int code, String message);
}
