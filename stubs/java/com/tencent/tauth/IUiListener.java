// Stand-in for the QQ connect SDK's result listener, which cannot be had here.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
