package com.ellevio.www.android.frame.application;

import com.facebook.soloader.SoLoader;

/**
 * The host's part under Robolectric, which uses "Test" + the manifest's application class when one is on
 * the test class path: SoLoader.init needs ApplicationInfo.nativeLibraryDir, which is null here; test mode
 * makes init and loadLibrary no-ops before LXApplication starts Fresco.
 */
public class TestLXApplication extends LXApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
