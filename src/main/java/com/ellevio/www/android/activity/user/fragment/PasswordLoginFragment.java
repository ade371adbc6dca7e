/*
 * Holds the account and password fields of the password login page. The base fragment inflates
 * fragment_password_login and calls initViews; after that, getAccount and getPassword return each
 * field's text with outer whitespace trimmed. Both getters read the fields that initViews fills,
 * so they need it to have run.
 */
package com.ellevio.www.android.activity.user.fragment;

import android.widget.EditText;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseFragment;

/**
 * Page 0 of the login screen: account or mobile, and password. LoginActivity reads both when the
 * login button is pressed.
 */
public class PasswordLoginFragment extends BaseFragment {

    private EditText accountField;
    private EditText passwordField;

    public String getAccount() {
        // Trimmed, so a value made only of spaces comes back as an empty string.
        return accountField.getText().toString().trim();
    }

    public String getPassword() {
        return passwordField.getText().toString().trim();
    }

    @Override
    protected void initViews() {
        accountField = (EditText) findView(R.id.et_account);
        passwordField = (EditText) findView(R.id.et_password);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_password_login;
    }
}
