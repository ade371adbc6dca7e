/*
 * Changes the password from the old and new values through ChangePasswordPresenter, and closes
 * with a toast when onPasswordChanged is called. The forget link opens ForgetPasswordActivity with
 * request code 1000. If that screen ends with result 1001 after a reset, onActivityResult finishes
 * this screen too, so the user returns past both.
 */
package com.ellevio.www.android.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.user.presenter.ChangePasswordPresenter;
import com.ellevio.www.android.user.presenter.view.ChangePasswordView;

/**
 * 修改密码界面
 */
public class ModifyPasswordActivity extends BaseActivity implements ChangePasswordView {

    private EditText oldPasswordField;
    private EditText newPasswordField;

    private ChangePasswordPresenter passwordPresenter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitleText("修改密码");
        passwordPresenter = new ChangePasswordPresenter(this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        oldPasswordField = findViewById(R.id.et_old);
        newPasswordField = findViewById(R.id.et_new);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        findViewById(R.id.tv_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ModifyPasswordActivity.this, ForgetPasswordActivity.class);
                // Request code 1000 is not checked on return; only the result code is.
                startActivityForResult(intent, 1000);
            }
        });

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = oldPasswordField.getText().toString().trim();
                String newPassword = newPasswordField.getText().toString().trim();
                // Both values are trimmed and passed on without checks.
                passwordPresenter.changePassword(oldPassword, newPassword);
            }
        });
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void onPasswordChanged() {
        ToastUtils.show("修改密码成功");
        finish();
    }

    @Override
    public void showError(int errorCode, String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ForgetPasswordActivity sets 1001 only in onPasswordChanged. Any other result, such as
        // backing out, keeps this screen open.
        if (resultCode == 1001) {
            finish();
        }
    }
}
