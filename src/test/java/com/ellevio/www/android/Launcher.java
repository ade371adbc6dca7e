package com.ellevio.www.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ellevio.www.android.activity.main.HomeActivity;
import com.ellevio.www.android.frame.cache.VersionCache;
import com.ellevio.www.android.frame.dialog.VersionDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * Not a test (surefire's default includes skip it): starts the backend and the manifest's launcher
 * under Robolectric, follows it into HomeActivity (cancelling an update offer on the way), prints
 * the screen reached and saves target/screenshots/launcher.png.
 * Run: mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false [-Dlaunch.ms=2000]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {
    @Test
    public void launch() throws Exception {
        BackendServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        run(Long.getLong("launch.ms", 2000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof VersionDialog && dialog.isShowing()) {
            // the version answer came before the splash's check: the user cancels the offer
            System.out.println("Offered a newer version (" + VersionCache.getVersion().version + "): cancel");
            dialog.findViewById(R.id.tv_cancel).performClick();
            run(200);
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            activity = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            run(500);
        }
        File png = save(activity.getWindow().getDecorView(), "launcher");
        System.out.println("Launched " + cls.getName() + ", reached " + activity.getClass().getName()
                + ", screenshot: " + png.getAbsolutePath());
    }

    /** Real time for io threads, fake clock for the UI. */
    private static void run(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Draws twice, so drawable transitions (Fresco's fade-in) have ended on the second draw. */
    private static File save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        bitmap.eraseColor(0);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
