package com.ellevio.www.android.media.callback;

import com.ellevio.www.android.frame.bean.home.TextBean;

import java.util.List;

public interface TextListCallback  {
    public void showTextList(List<TextBean> textBeen, int page, boolean noMore);
    public void showError(boolean noError, int code, String message);
}
