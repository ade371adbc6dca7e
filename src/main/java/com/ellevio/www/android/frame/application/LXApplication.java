/*
 * Application subclass that installs multidex and then, at startup, configures the Fresco image
 * pipeline, the Umeng share platforms, local storage directories, Bugly crash reporting and Umeng
 * analytics. It also holds two process-wide statics. The first is the application context, which
 * other classes read through getAppContext once onCreate has run. The second is a lazily created
 * goods list shared by every caller.
 */
package com.ellevio.www.android.frame.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.ellevio.www.android.frame.bean.shop.GoodsBean;
import com.ellevio.www.android.frame.config.AppConfig;
import com.ellevio.www.android.frame.config.DebugLogger;
import com.ellevio.www.android.frame.utils.ScreenUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;

public class LXApplication extends Application {
    /**
     * Null until onCreate assigns it, so code that reads getAppContext earlier gets null.
     */
    private static Context appContext;

    private static ArrayList<GoodsBean> goodsList;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Creates the list on the first call and returns that same mutable instance afterwards, so all
     * callers see each other's changes.
     */
    public static ArrayList<GoodsBean> getGoodsList() {
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
        return goodsList;
    }

    /**
     * init the image loader
     */
    private void initImageLoader() {
        DiskCacheConfig.Builder diskCacheBuilder = DiskCacheConfig.newBuilder(this);
        // The Fresco cache directory is created before it is set as the disk cache base path.
        DebugLogger.createDirIfAbsent(AppConfig.frescoDir);
        diskCacheBuilder.setBaseDirectoryPath(new File(AppConfig.frescoDir));
        // Reads appContext, so onCreate must assign it before calling this method; downsampling
        // lets large images decode at reduced size.
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(appContext)
                .setDownsampleEnabled(true)
                .setMainDiskCacheConfig(diskCacheBuilder.build());
        Fresco.initialize(this, builder.build());
    }

    /**
     * init the Share Sdk
     */
    private void initShareSdk() {
        UMShareAPI.get(this);
        // Registers app credentials for each share platform with the Umeng share SDK.
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * create target local directory if not exist
     */
    private void createStorageDirs() {
        DebugLogger.createDirIfAbsent(AppConfig.imageDir);
        DebugLogger.createDirIfAbsent(AppConfig.captureDir);
        DebugLogger.createDirIfAbsent(AppConfig.fileSetImageDir);
        DebugLogger.createDirIfAbsent(AppConfig.lxImgDir);
        DebugLogger.createDirIfAbsent(AppConfig.qrDir);
    }

    /**
     * init the crash report
     */
    private void initCrashReport() {
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(this);
        // Crash reports carry the installed version name taken from ScreenUtils.
        userStrategy.setAppVersion(ScreenUtils.getVersionName(this));
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true, userStrategy);
    }

    /**
     * init the analytics
     */
    private void initAnalytics() {
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can be loaded when
        // startup code runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because initImageLoader and later callers of getAppContext depend on it.
        appContext = this;
        initImageLoader();
        initShareSdk();
        createStorageDirs();
        initCrashReport();
        initAnalytics();
    }
}
