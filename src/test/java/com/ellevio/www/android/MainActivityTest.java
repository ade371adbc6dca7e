package com.ellevio.www.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.ellevio.www.android.activity.main.ActionFragment;
import com.ellevio.www.android.activity.main.HomeActivity;
import com.ellevio.www.android.frame.cache.VersionCache;
import com.ellevio.www.android.frame.dialog.VersionDialog;
import com.view.NoScrollViewPager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launch: MainActivity -> HomeActivity, and the version check against the server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void clearVersionCache() throws Exception {
        // VersionCache keeps what it read in a static for the process; a test starts a new "install"
        Field f = VersionCache.class.getDeclaredField("cachedVersion");
        f.setAccessible(true);
        f.set(null, null);
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void launchOpensHomeWithTabBarAndFirstTab() {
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
    public void newerVersionIsOfferedOnNextLaunchSameVersionGoesHome() {
        TestSupport.server();
        // first launch: nothing cached yet, so home opens; App/getVersion (1.0.1 > 1.0.0) is cached
        assertTrue(shadowOf(launch()).getNextStartedActivity() != null);
        TestSupport.waitFor(() -> VersionCache.getVersion() != null);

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

        // once the installed version is the server's, the next launch goes straight home
        Context app = ApplicationProvider.getApplicationContext();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .versionName = "1.0.1";
        assertEquals(HomeActivity.class.getName(),
                shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
    }
}
