/*
 * Receives a draw's result, or an API error code with its message.
 */
package com.ellevio.www.android.gamble.view;

import com.ellevio.www.android.frame.bean.joinActivity.ActivityResultBean;

public interface GambleResultView {
    void showResult(ActivityResultBean bean);
    void showError(int code,String msg);
}
