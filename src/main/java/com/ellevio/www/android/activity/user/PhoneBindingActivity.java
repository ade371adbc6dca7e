/*
 * Binds a phone number by logging in with it and an SMS code. Requesting a code calls
 * SmsCodePresenter, and onSmsCodeSent starts a 30-second countdown driven by countdownHandler,
 * which reposts itself once a second. Confirm checks the code and the number, then calls
 * LoginPresenter with login type 2. On showUserInfo the button gets a back label and bound is set,
 * so the next confirm tap only finishes. Errors from both presenters are shown as toasts, and
 * pending countdown messages are removed in onDestroy.
 */
package com.ellevio.www.android.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.bean.user.UserInfoBean;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.user.presenter.LoginPresenter;
import com.ellevio.www.android.user.presenter.SmsCodePresenter;
import com.ellevio.www.android.user.presenter.view.LoginView;
import com.ellevio.www.android.user.presenter.view.SmsCodeView;

public class PhoneBindingActivity extends BaseActivity implements SmsCodeView, LoginView {

    private EditText phoneField;
    private TextView getCodeView;
    private EditText codeField;
    private TextView confirmButton;

    private SmsCodePresenter smsPresenter;
    private LoginPresenter loginPresenter;

    /**
     * Set once showUserInfo reports success; after that the confirm button only closes the screen.
     */
    private boolean bound;
    /**
     * Written from the field both on code request and on confirm, so it holds the number entered
     * most recently.
     */
    private String phoneNumber;

    /**
     * Seconds remaining. It is reset to 30 when it reaches zero, so the next request starts a full
     * count.
     */
    private int countdownSeconds = 30;
    private Handler countdownHandler = new Handler() {
        // Each message shows the current value, decrements it and reposts after 1000 ms. Trace: 30
        // is shown first, then 29 down to 1, and the message after 1 finds 0, so it enables the
        // view and restores its label about 30 seconds after the start. The view stays disabled
        // during the count, so it cannot start a second chain while one runs.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countdownSeconds > 0) {
                getCodeView.setEnabled(false);
                getCodeView.setText(countdownSeconds + " 秒");
                countdownSeconds--;
                this.sendEmptyMessageDelayed(1, 1000);
            } else {
                getCodeView.setEnabled(true);
                getCodeView.setText("获取验证码");
                countdownSeconds = 30;
            }
        }
    };


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitleText("设置手机号");
        smsPresenter = new SmsCodePresenter(this, this);
        loginPresenter = new LoginPresenter(this, this);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        phoneField = findViewById(R.id.et_phone);
        getCodeView = findViewById(R.id.tv_get_code);
        codeField = findViewById(R.id.et_code);
        confirmButton = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is sent without checks; the presenter's errors come back through
                // showSmsCodeError.
                phoneNumber = phoneField.getText().toString().trim();
                smsPresenter.sendSmsCode(phoneNumber);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bound) {
                    finish();
                    return;
                }
                String code = codeField.getText().toString().trim();
                // The code is checked before the phone: first for empty, then for fewer than 6
                // characters. For example, "1234" stops here with a toast.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(PhoneBindingActivity.this, "请输入验证码");
                    return;
                }
                if (code.length() < 6) {
                    ToastUtils.show(PhoneBindingActivity.this, "请输入完整验证码");
                    return;
                }
                // Read again from the field, so an edit made after requesting the code is the one
                // used.
                phoneNumber = phoneField.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.show(PhoneBindingActivity.this, "请输入手机号");
                    return;
                }
                // Only the length is checked: fewer than 11 characters is rejected, while 11 or
                // more passes, for example a 12-digit entry.
                if (phoneNumber.length() < 11) {
                    ToastUtils.show(PhoneBindingActivity.this, "请检查手机号是否正确");
                    return;
                }
                // Binding goes through mobile login with login type 2 and user type 1, the same
                // call LoginActivity makes for code login.
                loginPresenter.setLoginType(2)
                        .setUserType(1)
                        .loginByMobile(phoneNumber, code);

            }
        });
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
    }


    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_phone_binding;
    }

    @Override
    public void showUserInfo(UserInfoBean userInfoBean) {

        // Does not finish here; the user leaves with the next confirm tap.
        confirmButton.setText("返回");
        bound = true;

    }

    @Override
    public void showError(int errorCode, String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void showSmsCodeError(int errorCode, String msg) {
        ToastUtils.show(this, msg);

    }

    @Override
    public void onSmsCodeSent() {
        // Starts the countdown chain. handleMessage ignores the message's what value of 1.
        countdownHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running countdown stops with the screen.
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
