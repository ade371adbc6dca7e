/*
 * Login screen with two tabs in a ViewPager: page 0 holds PasswordLoginFragment and page 1 holds
 * VerifyCodeLoginFragment. Tab taps and page swipes both go through selectTab, which restyles the
 * tabs and sets passwordMode. The login button reads passwordMode and calls LoginPresenter either
 * with the account and password or with the phone and SMS code. Codes are requested through the
 * public sendSmsCode, and onSmsCodeSent starts a 60-second countdown on the verify fragment's send
 * view. A successful login arrives as showUserInfo and closes the screen.
 */
package com.ellevio.www.android.activity.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.user.fragment.PasswordLoginFragment;
import com.ellevio.www.android.activity.user.fragment.VerifyCodeLoginFragment;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.base.BaseFragment;
import com.ellevio.www.android.frame.bean.user.UserInfoBean;
import com.ellevio.www.android.frame.utils.VerifyCodeTimer;
import com.ellevio.www.android.user.presenter.LoginPresenter;
import com.ellevio.www.android.user.presenter.SmsCodePresenter;
import com.ellevio.www.android.user.presenter.view.LoginView;
import com.ellevio.www.android.user.presenter.view.SmsCodeView;
import com.view.FragmentAdapter;

import java.util.ArrayList;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		SmsCodeView, LoginView {

	private boolean passwordMode = true; // true为密码登录的标签被选中
	private TextView passwordLoginTab; // 密码登录标签
	private TextView verifyLoginTab; // 验证码登录标签
	private ViewPager viewPager;
	private Button loginButton;

	/**
	 * Created in afterInit. The login and SMS callbacks read from these fragments, so they are
	 * null before afterInit runs.
	 */
	private PasswordLoginFragment passwordFragment;
	private VerifyCodeLoginFragment verifyFragment;

	private SmsCodePresenter smsPresenter;
	private LoginPresenter loginPresenter;

    /**
     * 标签被选中
     *
     * @param position
     *            左标签为0，右标签为1
     */
    private void selectTab(int position) {
        // Only position 0 selects password mode; any other value selects the code tab.
        if (position == 0) {
            passwordMode = true;
            passwordLoginTab.setBackgroundResource(R.drawable.line_bottom_red);
            // Resource 0 clears the underline background on the tab that is not selected.
            verifyLoginTab.setBackgroundResource(0);
            passwordLoginTab.setTextColor(getResources().getColor(
                    R.color.pink_home));
            verifyLoginTab.setTextColor(getResources().getColor(
                    R.color.main_text));
        } else {
            passwordMode = false;
            verifyLoginTab.setBackgroundResource(R.drawable.line_bottom_red);
            passwordLoginTab.setBackgroundResource(0);
            verifyLoginTab.setTextColor(getResources().getColor(
					R.color.pink_home));
            passwordLoginTab.setTextColor(getResources().getColor(
                    R.color.main_text));
        }
    }

    @Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
        smsPresenter = new SmsCodePresenter(this, this);
        loginPresenter = new LoginPresenter(this, this);
	}

	@Override
	public void showUserInfo(UserInfoBean userInfoBean) {
		// Any successful login simply closes the screen; the bean is not used here.
		finish();
	}

	/**
	 * Public entry point for asking for a code for a phone. The presenter answers through
	 * onSmsCodeSent or showSmsCodeError on this activity.
	 */
	public void sendSmsCode(String phone) {
		smsPresenter.sendSmsCode(phone);
	}

	@Override
	public void showSmsCodeError(int errorCode, String msg) {
	}

	@Override
	public void showError(int errorCode, String msg) {

	}


	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		passwordLoginTab = findViewById(R.id.tv_password_login);
		verifyLoginTab = findViewById(R.id.tv_verify_login);
		viewPager = findViewById(R.id.view_pager);
		loginButton = findViewById(R.id.btn_login);

	}

	@Override
	protected void bindListeners(Bundle savedInstanceState) {
		super.bindListeners(savedInstanceState);
        findViewById(R.id.tv_back).setOnClickListener(LoginActivity.this);
        passwordLoginTab.setOnClickListener(this);
        verifyLoginTab.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling and passwordMode in step when the user swipes instead of
                // tapping.
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                          int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {
		super.afterInit(savedInstanceState);
        passwordFragment = new PasswordLoginFragment();
        verifyFragment = new VerifyCodeLoginFragment();

		ArrayList<BaseFragment> fragmentList = new ArrayList<>();
		fragmentList.add(passwordFragment);
		fragmentList.add(verifyFragment);

		passwordFragment.setPrepared(true);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
                fragmentList);
		viewPager.setAdapter(fragmentAdapter);
        // A limit of 2 with two pages keeps both fragments alive. Their fields and the send-code
        // view stay attached while the other tab is shown.
        viewPager.setOffscreenPageLimit(2);

		// Page 0 matches the default passwordMode of true.
		viewPager.setCurrentItem(0);

	}

    @Override
    protected int getHeaderLayoutId() {
        // Returns -1 instead of a header layout. The body provides its own tv_back control, which
        // finishes the screen.
        return -1;
    }

    @Override
	protected int getBodyLayoutId() {
		return R.layout.activity_login;
	}

    @Override
    public void onSmsCodeSent() {
        // If the fragment returns null for its send view, no countdown starts.
        if (verifyFragment.getSendCodeView() != null) {
            VerifyCodeTimer.getInstance().start(verifyFragment.getSendCodeView(), 60, "%s 秒", "获取验证码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_password_login:
                // A tab tap both moves the pager and restyles the tabs directly. selectTab may
                // then run again from onPageSelected; it only sets state, so repeating it changes
                // nothing.
                viewPager.setCurrentItem(0);
                selectTab(0);
                break;
            case R.id.tv_verify_login:
                viewPager.setCurrentItem(1);
                selectTab(1);
                break;
            case R.id.btn_login: // 登录
                // passwordMode decides which fragment's fields are sent.
                if (passwordMode) {
                    loginWithPassword();
                } else {
                    loginWithVerifyCode();
                }
                break;
        }
    }

    /**
     * Password login uses login type 1 and code login uses type 2; the user type is 1 in both.
     */
    private void loginWithPassword() {
        loginPresenter.setLoginType(1).setUserType(1).loginByPassword(passwordFragment.getAccount(),
                passwordFragment.getPassword());
    }

    private void loginWithVerifyCode() {
        loginPresenter.setLoginType(2).setUserType(1).loginByMobile(verifyFragment.getPhone(),
                verifyFragment.getCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared countdown timer when the screen is destroyed.
        VerifyCodeTimer.getInstance().release();
    }
}
