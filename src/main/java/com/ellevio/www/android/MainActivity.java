/*
 * Starts the app: it creates local tables and default rows, asks the version presenter for a
 * version, then either shows the plain splash and runs the version check or starts the splash ad.
 * Steps run through the Handler: message 2 chooses the splash, message 0 schedules message 1 after
 * delay, and message 1 opens HomeActivity and finishes. afterInit starts the version load and then
 * initLocalData posts message 2. checkVersion only reads what VersionCache holds at that moment,
 * which showVersion fills when the presenter reports back. Cancelling in onDestroy removes any
 * pending message 1.
 */
package com.ellevio.www.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellevio.www.android.activity.main.HomeActivity;
import com.ellevio.www.android.camera.cropper.util.PictureSizeHelper;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.bean.common.VersionBean;
import com.ellevio.www.android.frame.cache.VersionCache;
import com.ellevio.www.android.frame.db.DbInitializer;
import com.ellevio.www.android.frame.db.bean.FileSetBean;
import com.ellevio.www.android.frame.db.dao.FolderSetTable;
import com.ellevio.www.android.frame.dialog.VersionDialog;
import com.ellevio.www.android.frame.utils.SpUtils;
import com.ellevio.www.android.version.presenter.VersionPresenter;
import com.ellevio.www.android.version.callback.VersionCallback;

public class MainActivity extends BaseActivity implements VersionCallback, com.qq.e.ads.b.b {
    /**
     * With delay at 0, message 0 posts message 1 at once, so the home screen opens as soon as the
     * version step ends.
     */
    private final long delay = 0;
    /**
     * SharedPreferences key for the launch counter that chooses between the plain splash and
     * showSplashAd.
     */
    private final String splashAdKey = "splash_ad";
    private VersionPresenter presenter;
    private TextView retryView;
    private ViewGroup splashContainer;
    private TextView skipView;
    private ImageView splashHolder;
    private View appLogo;
    private com.qq.e.ads.b.a splashAd;
    /**
     * Message codes: 2 chooses the splash, 0 leads to 1 after delay, and 1 opens the home screen;
     * the no-argument Handler binds to the Looper of the thread that builds the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    sendEmptyMessageDelayed(1, delay);
                    break;
                case 1:
                    openHome();
                    break;
                case 2:
                    // The splash ad is shown on every tenth launch; otherwise the version check goes on
                    int index = SpUtils.getInt(MainActivity.this, splashAdKey, 0) + 1;
                    // The counter starts at 0, so launches one to nine store 1 to 9 and show the
                    // plain splash, while the tenth computes 10, takes the ad branch and stores 0
                    // again.
                    if (index < 10) {
                        showSplash();
                        checkVersion();
                    } else {
                        showSplashAd(splashContainer, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID",
                                MainActivity.this, 3000);
                        // This branch calls neither checkVersion nor openHome; among the shown
                        // methods, only the callback a opens the home screen after it.
                        index = 0;
                    }
                    SpUtils.putInt(MainActivity.this, splashAdKey, index);
                    break;
            }
        }
    };

    /**
     * The plain splash without an ad: the holder image and the app logo that initViews hid.
     */
    private void showSplash() {
        splashHolder.setVisibility(View.VISIBLE);
        appLogo.setVisibility(View.VISIBLE);
    }

    /**
     * All this does is build the object and keep it in splashAd, passing this activity as the
     * event listener and fetchDelay, which is 3000 from its only caller.
     */
    private void showSplashAd(ViewGroup container, View skipView, String appId, String splashId,
                              com.qq.e.ads.b.b adEvent, int fetchDelay) {
        splashAd = new com.qq.e.ads.b.a(this, container, skipView, appId, splashId, adEvent, fetchDelay);
    }

    private void initLocalData() {
        DbInitializer.getInstance().createAllTables();
        // The init_db flag makes FileSetBean.setDefault run only while the stored flag is false;
        // after the first run the flag is set and later launches skip it.
        if (SpUtils.getBoolean(this, "init_db", false) == false) {
            FileSetBean.setDefault();
            SpUtils.putBoolean(this, "init_db", true);
        }
        // The video folder row is inserted whenever no row of type video exists, so a deleted row
        // comes back on the next launch.
        if (FolderSetTable.getInstance().queryByTypes(new String[]{"video"}).size() == 0) {
            FolderSetTable.getInstance().insert(
                    "视频集",
                    "video",
                    "",
                    false,
                    R.mipmap.video_set,
                    false
            );
        }
        // Message 2 is posted only after the tables and default rows exist, so the splash step
        // never runs before the local data is ready.
        handler.sendEmptyMessage(2);
    }

    private void openHome() {
        Intent intent = new Intent(MainActivity.this, HomeActivity.class);
        startActivity(intent);
        // finish removes this activity from the back stack, so pressing back on the home screen
        // does not return to the splash.
        finish();
    }

    private void checkVersion() {
        VersionBean versionBean = VersionCache.getVersion();
        // With no cached version the flow goes straight to message 0; otherwise the dialog
        // decides.
        if (versionBean == null) {
            handler.sendEmptyMessage(0);
        } else {
            VersionDialog versionDialog = new VersionDialog(this);
            versionDialog.setListener(new VersionDialog.Listener() {
                @Override
                public void onDismiss() {
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onResult(boolean result) {
                    // A true result closes the app without opening home, while false or a dismiss
                    // continues to the home screen through message 0.
                    if (result) {
                        finish();
                    } else {
                        handler.sendEmptyMessage(0);
                    }

                }
            });
            versionDialog.show(versionBean);
        }
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        super.initData(saveInstanceState);
        presenter = new VersionPresenter(this, this);
        // Rows of type audio are deleted on every launch, before initLocalData adds any default
        // rows.
        FolderSetTable.getInstance().deleteByType("audio");
        PictureSizeHelper.initPictureSize(this);
    }

    @Override
    public void showVersion(VersionBean versionBean) {
        // Only caches the result; nothing is shown here, and checkVersion reads the cache when
        // message 2 runs.
        VersionCache.saveVersion (versionBean);
    }

    @Override
    public void a(com.qq.e.comm.e.a error) {
        // Opens the home screen first, then prints the two values taken from error.
        openHome();
        System.out.println("code:"+error.a()+"-------msg:"+error.b());
    }

    /**
     * Does nothing, so a failed version load leaves the flow to go on with whatever VersionCache
     * holds.
     */
    @Override
    public void onError() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        retryView = findViewById(R.id.tv_retry);
        retryView.setVisibility(View.GONE);
        splashContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        splashHolder = findViewById(R.id.splash_holder);
        appLogo = findViewById(R.id.app_logo);
        // The logo stays hidden until showSplash makes it visible; the ad branch never shows it.
        appLogo.setVisibility(View.GONE);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new version load; the result arrives through showVersion like
                // the first one.
                presenter.loadVersion();
            }
        });
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        presenter.loadVersion();
        initLocalData();
    }

    @Override
    protected int getHeaderLayoutId() {
        return -1;
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending message 1 keeps openHome from starting HomeActivity after this activity
        // is gone.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
    }
}
