package com.ellevio.www.android.frame.application;

import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;

/**
 * The host's part under Robolectric, which uses "Test" + the manifest's application class when one is on
 * the test class path: SoLoader.init needs ApplicationInfo.nativeLibraryDir, which is null here; test mode
 * makes init and loadLibrary no-ops before LXApplication starts Fresco. Each test is a new process for
 * Android, but Java statics outlive it: the singletons that hold the last test's database, context, cart or
 * version are dropped, as a new process would have them.
 */
public class TestLXApplication extends LXApplication {
    private static final String[] PROCESS_STATICS = {
            "com.ellevio.www.android.frame.db.LfyxDbHelper", "com.ellevio.www.android.frame.db.DbInitializer",
            "com.ellevio.www.android.frame.db.dao.CollectTable", "com.ellevio.www.android.frame.db.dao.FolderSetTable",
            "com.ellevio.www.android.frame.db.dao.NearbyTable", "com.ellevio.www.android.frame.db.dao.StepTable",
            "com.ellevio.www.android.frame.db.city.CityDbHelper", "com.ellevio.www.android.frame.db.city.CityDao",
            "com.ellevio.www.android.activity.publish.Map.LocationHelper",
            "com.ellevio.www.android.frame.application.LXApplication",
            "com.ellevio.www.android.frame.cache.VersionCache"};

    @Override
    public void onCreate() {
        for (String name : PROCESS_STATICS) {
            try {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers())
                            && (field.getName().equals("instance") || field.getName().equals("goodsList")
                            || field.getName().equals("cachedVersion"))) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // a phone with its shared storage mounted: the app's folders go under Robolectric's temp dirs
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SoLoader.setInTestMode();
        super.onCreate();
        // Fresco again on Java-heap memory chunks (the native ones need native libraries the host lacks),
        // with its disk cache in this test's own cache dir
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(this).setBaseDirectoryPath(getCacheDir()).build())
                .build());
    }
}
