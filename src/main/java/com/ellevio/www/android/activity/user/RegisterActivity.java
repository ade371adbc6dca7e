/*
 * Registration screen with a phone field, a code field, a get-code view and a register button.
 * Both presenters take this activity as their callback view. onSmsCodeSent starts the shared
 * 60-second VerifyCodeTimer countdown on the get-code view. Clicks from the back control, the
 * get-code view and the register button all go to onClick, which finishes the screen for the back
 * control.
 */
package com.ellevio.www.android.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.utils.VerifyCodeTimer;
import com.ellevio.www.android.user.presenter.AddUserPresenter;
import com.ellevio.www.android.user.presenter.SmsCodePresenter;
import com.ellevio.www.android.user.presenter.view.AddUserView;
import com.ellevio.www.android.user.presenter.view.SmsCodeView;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,
		SmsCodeView,AddUserView {


	private TextView getCodeView;
	private EditText phoneField;
	private EditText codeField;
	private Button registerButton;

    private SmsCodePresenter smsPresenter;
	private AddUserPresenter addUserPresenter;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
        // This activity is both constructor arguments for each presenter, so their results return
        // to the callbacks here.
        smsPresenter = new SmsCodePresenter(this, this);
		addUserPresenter = new AddUserPresenter(this, this);
	}

	@Override
	public void showSmsCodeError(int errorCode, String msg) {
	}


	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		getCodeView = findViewById(R.id.tv_code);
		phoneField = findViewById(R.id.et_phone);
		codeField = findViewById(R.id.et_code);
		registerButton = findViewById(R.id.btn_register);
	}

	@Override
	protected void bindListeners(Bundle savedInstanceState) {
		super.bindListeners(savedInstanceState);
		findViewById(R.id.tv_back).setOnClickListener(RegisterActivity.this);
        getCodeView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
	}

    @Override
    protected int getHeaderLayoutId() {
        // Returns -1 instead of a header layout. The body provides its own tv_back control, which
        // finishes the screen.
        return -1;
    }

    @Override
	protected int getBodyLayoutId() {
		return R.layout.activity_register;
	}

    @Override
    public void onSmsCodeSent() {
        // Uses the same shared timer and label format as the login and password-reset screens.
        VerifyCodeTimer.getInstance().start(getCodeView, 60, "%s 秒", "获取验证码");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids without a case do nothing.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

}
