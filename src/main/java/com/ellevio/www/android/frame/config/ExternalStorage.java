/*
 * Reports whether external storage is currently mounted.
 */
package com.ellevio.www.android.frame.config;

import android.annotation.SuppressLint;
import android.os.Environment;

@SuppressLint("SdCardPath")
public class ExternalStorage {
    public static boolean isSdCardMounted() {
        // Any other state, such as read-only or removed, counts as not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
