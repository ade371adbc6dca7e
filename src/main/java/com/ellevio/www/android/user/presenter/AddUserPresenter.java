/*
 * Presenter that only passes User and adduser to putApiInfo when built; it adds no request method.
 */
package com.ellevio.www.android.user.presenter;

import android.content.Context;

import com.ellevio.www.android.presenter.ApiRequest;
import com.ellevio.www.android.user.presenter.view.AddUserView;

public class AddUserPresenter extends ApiRequest<AddUserView> {
    public AddUserPresenter(Context context, AddUserView view) {
        super(context, view);
        putApiInfo("User", "adduser");
    }
}
