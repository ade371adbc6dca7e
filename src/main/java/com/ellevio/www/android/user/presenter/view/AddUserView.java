/*
 * Declares no methods; AddUserPresenter takes it as its view type.
 */
package com.ellevio.www.android.user.presenter.view;

public interface AddUserView
{
}
