/*
 * Implements the QQ SDK's IUiListener so that each of its three outcomes (complete, error and
 * cancel) shows a short toast through the application context. The response and error details are
 * ignored.
 */
package com.ellevio.www.android.frame.share;

import com.ellevio.www.android.frame.application.LXApplication;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Tells the user how a QQ share ended.
 */
public class QQShareListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        ToastUtils.show(LXApplication.getAppContext(), "分享成功");
    }

    @Override
    public void onError(UiError error) {
        ToastUtils.show(LXApplication.getAppContext(), "分享失败");
    }

    @Override
    public void onCancel() {
        ToastUtils.show(LXApplication.getAppContext(), "分享取消");
    }
}
