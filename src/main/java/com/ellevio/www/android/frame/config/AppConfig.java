/*
 * Builds the app's storage paths once, as static strings, when the class is first loaded. Most
 * cache paths sit under DebugLogger.getAppDataDir(), which itself reads AppConfig.packageName, so
 * packageName must stay the first field: it is assigned before cacheDir calls back into
 * DebugLogger. Loading the class needs LXApplication.getAppContext() to return a context, since
 * getPackageName is called on it.
 */
package com.ellevio.www.android.frame.config;

import android.os.Environment;

import com.ellevio.www.android.frame.application.LXApplication;

public class AppConfig {
    public static final String packageName = LXApplication.getAppContext().getPackageName();
    public static String cacheDir = DebugLogger.getAppDataDir() + "cache/";

    public static final String frescoDir = cacheDir + "fresco/";
    /**
     * imageDir, captureDir and lxImgDir end without a slash, unlike frescoDir, so callers add one
     * before a file name.
     */
    public static final String imageDir = cacheDir + "image";
    public static final String fileSetImageDir = cacheDir + "fileSet/image/";
    public static final String captureDir = cacheDir + "image/capture";

    /**
     * Built from the relative data dir, so with an SD card it has no storage-root prefix.
     */
    public static final String apkDownloadDir = DebugLogger.getRelativeDataDir() + "/cache/apk/";
    public static final String apkDir = cacheDir + "apk/";
    public static final String qrDir = cacheDir + "qr/";

    public static String lxImageRootDir = DebugLogger.externalStorageDir + "/ExampleApp/image/";
    public static final String lxImgDir = lxImageRootDir + "lxImg";


    /**
     * Environment.getDataDirectory() is normally "/data", giving
     * "/data/data/<package>/databases/".
     */
    public static final String databaseDir = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/"
            + packageName + "/databases/";
}
