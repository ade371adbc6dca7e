/*
 * Shows the logged-in user's account number and mobile. Tapping the phone row opens phone binding
 * only when there is no bound mobile. The fields are filled in onResume, so returning from binding
 * shows the new number.
 */
package com.ellevio.www.android.normal.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.bean.user.UserInfoBean;
import com.ellevio.www.android.frame.session.UserSession;
import com.ellevio.www.android.normal.user.PhoneBindingActivity;

public class SettingActivity extends BaseActivity {
    private TextView tvAccount;
    private TextView tvPhone;
    private RelativeLayout rlPhone;
    private UserInfoBean userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void setupTitleBar(Bundle savedState) {
        super.setupTitleBar(savedState);
        setTitleText("设置");
    }

    @Override
    protected void findViews(Bundle savedState) {
        super.findViews(savedState);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        rlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
    }

    @Override
    protected void bindListeners(Bundle savedState) {
        super.bindListeners(savedState);
        rlPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user who already has a mobile gets no reaction. A logged-out user,
                // or one without a mobile, goes to binding.
                if ((UserSession.isLoggedIn() && !TextUtils.isEmpty(UserSession.getUserInfo().mobile))) {
                    return;
                }
                Intent intent = new Intent(SettingActivity.this, PhoneBindingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData(Bundle savedState) {
        // Nothing is loaded here; onResume fills the fields each time the screen comes back.
        super.loadData(savedState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When logged out, both fields keep whatever text they already had.
        if (UserSession.isLoggedIn()) {
            userInfo = UserSession.getUserInfo();
            // A null or empty value shows as blank text.
            tvPhone.setText(TextUtils.isEmpty(userInfo.mobile) ? "" : userInfo.mobile);
            tvAccount.setText(TextUtils.isEmpty(userInfo.account_no) ? "" : userInfo.account_no);
        }
    }
}
