/*
 * Tests tab 3 of HomeActivity both with a stored user and without one. Each test begins with the
 * tables made and no stored user. storeUser saves a full UserInfoBean through SeqIdUtils, and
 * mineTab builds HomeActivity and switches to the tab. The first test checks the blank fields,
 * then saves a user and runs pause and resume so the tab shows it. The second test logs out from
 * the tab.
 */
package com.ellevio.www.android.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.integral.IntegralActivity;
import com.ellevio.www.android.activity.user.LoginActivity;
import com.ellevio.www.android.frame.bean.user.UserInfoBean;
import com.ellevio.www.android.frame.cache.SeqIdUtils;
import com.ellevio.www.android.frame.db.DbInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Tab 3: the stored user or blanks, rows that ask for a login first, and log out. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() {
        // MainActivity makes the tables before it opens HomeActivity
        DbInitializer.getInstance().createAllTables();
        // Any user left over from another test is cleared, so each test starts logged out.
        SeqIdUtils.clearUserInfo();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ActivityController<HomeActivity> mineTab() {
        // Returns the controller rather than the activity, so a test can drive later lifecycle
        // steps.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        c.get().findViewById(R.id.ll_mine).performClick();
        return c;
    }

    private static void storeUser() {
        UserInfoBean u = new UserInfoBean();
        u.uid = "10001";
        u.account_no = "880010001";
        u.mobile = "13800000001";
        u.nickname = "小明";
        // The score is stored as a number and must be shown as the text 120.
        u.score = 120;
        u.password = "******";
        SeqIdUtils.saveUserInfo(u);
    }

    @Test
    public void tabShowsTheUserOrBlanksAndRowsAskForLogin() {
        ActivityController<HomeActivity> c = mineTab();
        HomeActivity home = c.get();
        assertEquals("登录", text(home, R.id.tv_login));
        assertEquals("", text(home, R.id.tv_phone));
        // While logged out, the score row opens LoginActivity instead of the score log.
        home.findViewById(R.id.ll_integral).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        storeUser();
        // Saving a user does not redraw the tab; pause and resume make it read the stored user
        // again.
        c.pause().resume();
        assertEquals("13800000001", text(home, R.id.tv_phone));
        assertEquals("880010001", text(home, R.id.tv_account));
        assertEquals("小明", text(home, R.id.tv_nickname));
        assertEquals("120", text(home, R.id.tv_integral));
        assertEquals("******", text(home, R.id.tv_password));
        assertEquals("退出", text(home, R.id.tv_login));
        home.findViewById(R.id.ll_integral).performClick();
        assertEquals(IntegralActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutFromTheTab() {
        storeUser();
        HomeActivity home = mineTab().get();
        // With a user stored, the login button reads 退出. Clicking it logs out: the label goes back
        // to 登录, the account field is blank and no user remains stored.
        home.findViewById(R.id.tv_login).performClick();
        assertEquals("登录", text(home, R.id.tv_login));
        assertEquals("", text(home, R.id.tv_account));
        assertFalse(SeqIdUtils.hasUserInfo());
    }
}
