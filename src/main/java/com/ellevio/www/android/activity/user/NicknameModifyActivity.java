/*
 * Edits the nickname. The confirm view sends the trimmed text to UserInfoPresenter.setNickname,
 * and when the presenter calls onUserInfoUpdated the screen shows a toast and closes.
 */
package com.ellevio.www.android.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.user.presenter.UserInfoPresenter;
import com.ellevio.www.android.user.presenter.view.UserInfoView;

public class NicknameModifyActivity extends BaseActivity implements UserInfoView {

    private EditText nicknameField;
    private TextView confirmButton;

    private UserInfoPresenter userInfoPresenter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitleText("修改昵称");
        // This activity is both constructor arguments, so the presenter reports back to
        // onUserInfoUpdated and showError here.
        userInfoPresenter = new UserInfoPresenter(this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        nicknameField = findViewById(R.id.et_nickname);
        confirmButton = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is passed on as it is; no check runs here.
                userInfoPresenter.setNickname(nicknameField.getText().toString().trim());
            }
        });
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_nickname_modify;
    }

    @Override
    public void onUserInfoUpdated() {
        ToastUtils.show("修改成功");
        finish();
    }

    @Override
    public void showError(int errorCode, String msg) {

    }
}
