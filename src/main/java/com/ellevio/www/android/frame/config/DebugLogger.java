/*
 * Helpers for storage paths and directories. The data dir depends on whether external storage is
 * mounted, and its package part comes from AppConfig.packageName.
 */
package com.ellevio.www.android.frame.config;

import android.os.Environment;

import java.io.File;

public class DebugLogger {
    public static String externalStorageDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

    /**
     * Returns the File either way; mkdirs also creates missing parents, and its result is not
     * checked.
     */
    public static File createDirIfAbsent(String dirName) {
        File directory = new File(dirName);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    public static String getDebugInfo() { return "appDataDir=" + getAppDataDir(); }

    /**
     * With an SD card this gives "<external root>/Android/data/<package>/", otherwise
     * "/data/data/<package>/"; both end in a slash.
     */
    public static String getAppDataDir() {
        String dataDir;
        if (ExternalStorage.isSdCardMounted()) {
            dataDir = externalStorageDir + "/Android/data/" + AppConfig.packageName + "/";
        } else {
            dataDir = "/data/data/" + AppConfig.packageName + "/";
        }
        return dataDir;
    }

    /**
     * Same choice as getAppDataDir, but with an SD card the root is left off, while the fallback
     * stays absolute.
     */
    public static String getRelativeDataDir() {
        String dataDir;
        if (ExternalStorage.isSdCardMounted()) {
            dataDir = "/Android/data/" + AppConfig.packageName + "/";
        } else {
            dataDir = "/data/data/" + AppConfig.packageName + "/";
        }
        return dataDir;
    }
}
