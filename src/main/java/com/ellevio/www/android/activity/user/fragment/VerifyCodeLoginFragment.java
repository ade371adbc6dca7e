package com.ellevio.www.android.activity.user.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.user.LoginActivity;
import com.ellevio.www.android.frame.base.BaseFragment;

/**
 * Page 1 of the login screen: mobile and SMS code. The send-code view asks LoginActivity to send
 * the code, and LoginActivity runs the count-down on it once the code is sent.
 */
public class VerifyCodeLoginFragment extends BaseFragment implements View.OnClickListener {

    private EditText phoneField;
    private EditText codeField;
    private TextView sendCodeView;

    public String getPhone() {
        return phoneField.getText().toString().trim();
    }

    public String getCode() {
        return codeField.getText().toString().trim();
    }

    /**
     * Null until the page was first shown, since the views are looked up only then.
     */
    public TextView getSendCodeView() {
        return sendCodeView;
    }

    @Override
    public void onClick(View v) {
        ((LoginActivity) getActivity()).sendSmsCode(getPhone());
    }

    @Override
    protected void initViews() {
        phoneField = (EditText) findView(R.id.et_phone);
        codeField = (EditText) findView(R.id.et_code);
        sendCodeView = (TextView) findView(R.id.tv_send_code);
    }

    @Override
    protected void bindListeners() {
        sendCodeView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verify_code_login;
    }
}
