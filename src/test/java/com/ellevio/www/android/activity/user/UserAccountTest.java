/*
 * Runs the account screens against BackendServer with a cleared stored user: password and SMS
 * login, changing and resetting the password, binding a phone and renaming. Screens are driven
 * through type and click on view ids. Results are read back from SeqIdUtils, from toasts, and from
 * the activity's finishing state or result code. SMS flows use sendCode, which waits for the send
 * view's count-down and then asks the backend for the code it issued to that phone. Tests that
 * need a signed-in user store one with loggedIn instead of logging in.
 */
package com.ellevio.www.android.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.TestSupport;
import com.ellevio.www.android.frame.bean.user.UserInfoBean;
import com.ellevio.www.android.frame.cache.SeqIdUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Tab 3's account screens against the server: log in (password, SMS), password, phone, nickname. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

    @Before
    public void setUp() {
        TestSupport.server();
        // Each test starts as a guest, so hasUserInfo stays false unless the test logs in or calls
        // loggedIn.
        SeqIdUtils.clearUserInfo();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The seed's user 10001 as the login reply stores it. */
    private static void loggedIn() {
        UserInfoBean u = new UserInfoBean();
        u.uid = "10001";
        u.account_no = "880010001";
        u.mobile = "13800000001";
        // The stored password is only a mask; the password test types 123456 as the old password,
        // and the server checks it.
        u.password = "******";
        SeqIdUtils.saveUserInfo(u);
    }

    /** Sends a code from a screen's send-code view and waits for its count-down. */
    private static String sendCode(Activity a, int phoneId, String phone, int sendId) {
        type(a, phoneId, phone);
        click(a, sendId);
        TextView send = a.findViewById(sendId);
        // The send view is disabled while counting down, so waiting for that marks the request as
        // accepted; the label then ends with the seconds suffix.
        TestSupport.waitFor(() -> !send.isEnabled());
        assertTrue(send.getText().toString().endsWith("秒"));
        // The code is read from the backend for the phone number just typed, in place of a real
        // SMS.
        return BackendServer.smsCode(phone);
    }

    @Test
    public void passwordLoginStoresTheUser() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a, R.id.btn_login);
        // An empty account is refused locally with a toast.
        assertEquals("请输入账号或手机号", ShadowToast.getTextOfLatestToast());

        // The account number works here, and the password test later logs in with the mobile in
        // the same field.
        type(a, R.id.et_account, "880010001");
        type(a, R.id.et_password, "123456");
        click(a, R.id.btn_login);
        TestSupport.waitFor(a::isFinishing);
        // The uid and mobile come from the server's login reply for account 880010001.
        assertEquals("10001", SeqIdUtils.getUid());
        assertEquals("13800000001", SeqIdUtils.getUserInfo().mobile);
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_account, "880010001");
        type(a, R.id.et_password, "654321");
        click(a, R.id.btn_login);
        TestSupport.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertFalse(SeqIdUtils.hasUserInfo());
    }

    @Test
    public void smsLoginCreatesTheAccountOfTheMobile() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the login screen to its SMS mode before the phone and code fields are used.
        click(a, R.id.tv_verify_login);
        String code = sendCode(a, R.id.et_phone, "13900000009", R.id.tv_send_code);
        type(a, R.id.et_code, code);
        click(a, R.id.btn_login);
        TestSupport.waitFor(a::isFinishing);
        assertEquals("13900000009", SeqIdUtils.getUserInfo().mobile);
        // A mobile with no account gets a new one, so the test only checks that some uid was
        // stored.
        assertFalse(SeqIdUtils.getUid().isEmpty());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a, R.id.tv_verify_login);
        String code = sendCode(a, R.id.et_phone, "13800000001", R.id.tv_send_code);
        // Picks a code sure to differ from the issued one: 111111 if the issued code is 000000,
        // otherwise 000000.
        type(a, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.btn_login);
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertFalse(SeqIdUtils.hasUserInfo());
    }

    @Test
    public void modifyPasswordWithTheOldOne() {
        loggedIn();
        ModifyPasswordActivity a = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(a, R.id.et_old, "123456");
        type(a, R.id.et_new, "654321");
        click(a, R.id.tv_confirm);
        TestSupport.waitFor(a::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        // the server now takes the new password
        SeqIdUtils.clearUserInfo();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Logging in by mobile with 654321 proves the server now holds the new password.
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        TestSupport.waitFor(login::isFinishing);
    }

    @Test
    public void resetPasswordBySmsAfterTheLoginScreenWasLeft() {
        // leaving the login screen releases the shared count-down timer
        Robolectric.buildActivity(LoginActivity.class).setup().destroy();
        loggedIn();
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        click(modify, R.id.tv_forget);
        assertEquals(ForgetPasswordActivity.class.getName(),
                shadowOf(modify).getNextStartedActivity().getComponent().getClassName());

        // The forget screen is built with a default intent rather than the one started above.
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        String code = sendCode(a, R.id.et_phone, "13800000001", R.id.tv_get_code);
        type(a, R.id.et_verify, code);
        type(a, R.id.et_new, "777777");
        click(a, R.id.tv_confirm);
        TestSupport.waitFor(a::isFinishing);
        // The forget screen finishes with result code 1001 on success.
        assertEquals(1001, shadowOf(a).getResultCode());
    }

    @Test
    public void bindPhoneLogsInWithThatMobile() {
        loggedIn();
        PhoneBindingActivity a = Robolectric.buildActivity(PhoneBindingActivity.class).setup().get();
        String code = sendCode(a, R.id.et_phone, "13900000006", R.id.tv_get_code);
        type(a, R.id.et_code, code);
        TextView confirm = a.findViewById(R.id.tv_confirm);
        confirm.performClick();
        // After a successful bind, the confirm button's label changes to the back text, and a
        // second tap finishes the screen.
        TestSupport.waitFor(() -> "返回".equals(confirm.getText().toString()));
        assertEquals("13900000006", SeqIdUtils.getUserInfo().mobile);
        confirm.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void changeNickname() {
        loggedIn();
        NicknameModifyActivity a = Robolectric.buildActivity(NicknameModifyActivity.class).setup().get();
        type(a, R.id.et_nickname, "新昵称");
        click(a, R.id.tv_confirm);
        TestSupport.waitFor(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The stored user info carries the new nickname, not only the server.
        assertEquals("新昵称", SeqIdUtils.getUserInfo().nickname);
    }
}
