/*
 * Resets a forgotten password with an SMS code. The get-code view asks SmsCodePresenter to send a
 * code to the entered phone. The confirm view passes the new password, phone and code to
 * ChangePasswordPresenter.resetPassword. This activity is the callback view for both presenters:
 * onSmsCodeSent starts a 60-second countdown on the get-code view, and onPasswordChanged shows a
 * toast, sets result 1001 and finishes. ModifyPasswordActivity waits for that 1001 so it can close
 * as well.
 */
package com.ellevio.www.android.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.frame.utils.VerifyCodeTimer;
import com.ellevio.www.android.user.presenter.ChangePasswordPresenter;
import com.ellevio.www.android.user.presenter.SmsCodePresenter;
import com.ellevio.www.android.user.presenter.view.ChangePasswordView;
import com.ellevio.www.android.user.presenter.view.SmsCodeView;

public class ForgetPasswordActivity extends BaseActivity implements SmsCodeView, ChangePasswordView {

    private EditText phoneField;
    private EditText verifyCodeField;
    private EditText newPasswordField;

    private TextView getCodeView;

    private SmsCodePresenter smsPresenter;
    private ChangePasswordPresenter passwordPresenter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitleText("通过验证码修改密码");
        // Both presenters get this activity for both constructor arguments, so their results come
        // back to the callbacks below.
        smsPresenter = new SmsCodePresenter(this, this);
        passwordPresenter = new ChangePasswordPresenter(this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        phoneField = findViewById(R.id.et_phone);
        verifyCodeField = findViewById(R.id.et_verify);
        getCodeView = findViewById(R.id.tv_get_code);
        newPasswordField = findViewById(R.id.et_new);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPassword = newPasswordField.getText().toString().trim();
                String phone = phoneField.getText().toString().trim();
                String code = verifyCodeField.getText().toString().trim();
                // Values are only trimmed; no checks run here before the call.
                passwordPresenter.resetPassword(newPassword, phone, code);

            }
        });

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneField.getText().toString().trim();
                smsPresenter.sendSmsCode(phone);
            }
        });
    }


    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void onSmsCodeSent() {
        // Counts down from 60 on the get-code view using the "%s 秒" pattern. The last string is
        // the view's normal label.
        VerifyCodeTimer.getInstance().start(getCodeView, 60, "%s 秒", "获取验证码");
    }

    @Override
    public void onPasswordChanged() {
        ToastUtils.show("修改密码成功");
        // 1001 is the result code that ModifyPasswordActivity.onActivityResult checks before it
        // finishes too.
        setResult(1001);
        finish();
    }

    @Override
    public void showError(int errorCode, String msg) {

    }

    @Override
    public void showSmsCodeError(int errorCode, String msg) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getInstance returns the same timer the login and register screens use. It is released
        // when this screen is destroyed.
        VerifyCodeTimer.getInstance().release();
    }
}
