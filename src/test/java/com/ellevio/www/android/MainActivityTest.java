package com.ellevio.www.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ellevio.www.android.activity.main.ActionFragment;
import com.ellevio.www.android.activity.main.HomeActivity;
import com.ellevio.www.android.frame.cache.VersionCache;
import com.ellevio.www.android.frame.dialog.VersionDialog;
import com.view.NoScrollViewPager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launch: MainActivity -> HomeActivity, and the version check against the server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshInstall() throws Exception {
        // the package info outlives a test: each test starts as a fresh install of the manifest's version
        installed("1.0.0");
    }

    /** The versionName the app reports as installed. */
    private static void installed(String versionName) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .versionName = versionName;
    }

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launchOpensHomeWithTabBarAndFirstTab() {
        // up to date with the server, so the launch goes home whenever the version answer arrives
        TestSupport.server();
        installed("1.0.1");
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertTrue(home.findViewById(R.id.ll_miracle).isShown());
        assertTrue(home.findViewById(R.id.ll_mine).isShown());
        NoScrollViewPager pager = home.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof ActionFragment);
        assertTrue(home.findViewById(R.id.ll_text).isShown());
    }

    @Test
    public void bottomBarSwitchesTabsAndBackTwiceWithinASecondLeaves() throws InterruptedException {
        TestSupport.server();
        installed("1.0.1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(launch()).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.ll_mine).performClick();
        assertEquals(3, ((NoScrollViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(home.getResources().getColor(R.color.home_nav_select),
                ((TextView) home.findViewById(R.id.tv_4)).getCurrentTextColor());

        // HomeActivity measures presses by System.currentTimeMillis, the real clock here
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100);
        home.dispatchKeyEvent(back);
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void newerVersionIsOfferedOnNextLaunchSameVersionGoesHome() {
        TestSupport.server();
        // first launch: App/getVersion answers 1.0.1 (installed: 1.0.0), which is cached
        MainActivity first = launch();
        TestSupport.waitFor(() -> VersionCache.getVersion() != null);
        // whether the first launch went home depends on when the answer came; its starts are not the second's
        shadowOf(first).clearNextStartedActivities();

        MainActivity second = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VersionDialog && dialog.isShowing());
        assertNull(shadowOf(second).getNextStartedActivity());
        // "update" downloads the apk the server named
        dialog.findViewById(R.id.tv_update).performClick();
        DownloadManager dm = (DownloadManager) second.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(VersionCache.getVersion().url,
                shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());

        // versions compare part by part: the server's 1.0.1 is newer than an installed 1.0.0.1
        installed("1.0.0.1");
        launch();
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());

        // once the installed version is the server's, the next launch goes straight home
        installed("1.0.1");
        assertEquals(HomeActivity.class.getName(),
                shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
    }
}
