/*
 * Shows the logged-in user's account, phone, nickname, points and masked password on the profile
 * tab, and sends taps on its rows to the matching edit screens. loadData reads the stored user
 * through SeqIdUtils and fills the text views, or blanks them when no user is stored. It runs from
 * processData, on every onResume and after a logout. Every row tap first goes through checkLogin,
 * which opens the login screen for a logged-out user instead. bindListeners must have found the
 * views before initData attaches click handlers to them.
 */
package com.ellevio.www.android.activity.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.integral.IntegralActivity;
import com.ellevio.www.android.activity.user.LoginActivity;
import com.ellevio.www.android.activity.user.ModifyPasswordActivity;
import com.ellevio.www.android.activity.user.NicknameModifyActivity;
import com.ellevio.www.android.activity.user.PhoneBindingActivity;
import com.ellevio.www.android.frame.cache.SeqIdUtils;
import com.ellevio.www.android.frame.base.BaseFragment;
import com.ellevio.www.android.frame.bean.user.UserInfoBean;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout nicknameRow;

    private RelativeLayout phoneRow;

    private LinearLayout integralRow;

    private TextView phoneText;

    private TextView nicknameText;

    private TextView loginText;

    private TextView accountText;

    private TextView integralText;

    private TextView passwordText;

    private UserInfoBean user;

    /**
     * Does nothing until bindListeners has looked up the views, so an early call cannot fail on a
     * null view.
     */
    private void loadData() {
        if (phoneText == null) {
            return;
        }
        if (SeqIdUtils.hasUserInfo()) {
            user = SeqIdUtils.getUserInfo();
            // Null or empty fields are shown as empty text.
            phoneText.setText(TextUtils.isEmpty(user.mobile) ? "" : user.mobile);
            accountText.setText(TextUtils.isEmpty(user.account_no) ? "" : user.account_no);
            nicknameText.setText(TextUtils.isEmpty(user.nickname) ? "" : user.nickname);
            // Concatenating with an empty string turns the score into text, so a score of 120
            // shows as "120".
            integralText.setText(user.score + "");
            // The password itself is never shown: any non-empty stored password appears as six
            // asterisks.
            if (!TextUtils.isEmpty(user.password)) {
                passwordText.setText("******");
            } else {
                passwordText.setText("");
            }

            loginText.setText("退出");

        } else {
            phoneText.setText("");
            accountText.setText("");
            nicknameText.setText("");
            integralText.setText("");
            passwordText.setText("");
            loginText.setText("登录");
        }
    }

    // Opens the login screen when nobody is logged in
    private boolean checkLogin() {

        // True lets the caller go on. False means the login screen was started and the caller must
        // skip its own action.
        if (SeqIdUtils.hasUserInfo()) {
         return true;
        }
        else
        {
            startActivity(new Intent(getContext(),LoginActivity.class));
            return false;
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindListeners() {
        accountText = (TextView) findView(R.id.tv_account);
        phoneText = (TextView) findView(R.id.tv_phone);
        nicknameText = (TextView) findView(R.id.tv_nickname);
        loginText = (TextView) findView(R.id.tv_login);
        passwordText = (TextView) findView(R.id.tv_password);
        phoneRow = (RelativeLayout) findView(R.id.rl_phone);
        nicknameRow = (RelativeLayout) findView(R.id.rl_nickname);
        integralRow = (LinearLayout) findView(R.id.ll_integral);
        integralText = (TextView) findView(R.id.tv_integral);
    }

    @Override
    protected void initData() {
        loginText.setOnClickListener(this);
        findView(R.id.ll_password).setOnClickListener(this);
        phoneRow.setOnClickListener(this);
        integralRow.setOnClickListener(this);
        nicknameRow.setOnClickListener(this);
    }

    @Override
    protected void processData() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Every row needs a logged-in user. A tap while logged out opens the login screen instead
        // of the row's screen.
        switch (v.getId()) {
            case R.id.rl_phone:
                if(checkLogin()){
                    startActivity(new Intent(getContext(), PhoneBindingActivity.class));}
                break;
            case R.id.rl_nickname:
                if(checkLogin()) {
                    startActivity(new Intent(getContext(), NicknameModifyActivity.class));
                }
                break;
            case R.id.ll_password:
                if (checkLogin()) {
                    startActivity(new Intent(getContext(), ModifyPasswordActivity.class));
                }
                break;
            case R.id.ll_integral:
                if (checkLogin()) {
                    startActivity(new Intent(getContext(), IntegralActivity.class));
                }
                break;
            // The same button logs in and logs out. When logged out, checkLogin opens the login
            // screen. When logged in, it returns true, so the user is cleared and loadData redraws
            // the blank logged-out state.
            case R.id.tv_login:
                if (checkLogin()) {
                    SeqIdUtils.clearUserInfo();
                    loadData();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the stored user each time the tab resumes, so a fresh login or edits made in the
        // screens opened above show up on return.
        loadData();
    }
}
