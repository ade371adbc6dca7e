package com.ellevio.www.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;

import com.ellevio.www.android.R;
import com.ellevio.www.android.TestSupport;
import com.ellevio.www.android.activity.fileset.CameraCollectActivity;
import com.ellevio.www.android.activity.fileset.CollectionData;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.db.dao.CollectTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TakePhoteActivityTest {

    @Test
    public void aRoundPhotoIsSavedAndCollectedIntoTheChosenSet() throws Exception {
        CollectionData.freshDb();
        int set = CollectionData.addSet("随记", "tpav");
        TakePhoteActivity camera = Robolectric.buildActivity(TakePhoteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakePhoteActivity.class)).setup().get();
        // The window gives the preview its surface: the camera opens and previews.
        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) Shadow.extract(camera.findViewById(R.id.cameraPreview))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(0, 320, 470);

        camera.findViewById(R.id.scale_6).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.roundView).getVisibility());
        camera.findViewById(R.id.tv_take_photo).performClick();
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(5, next.getIntExtra("height_mode", 0));
        assertTrue(camera.isFinishing());

        CameraCollectActivity collect = Robolectric.buildActivity(CameraCollectActivity.class, next).setup().get();
        CollectionData.tapRow((RecyclerView) collect.findViewById(R.id.recycler), 0);
        assertEquals("收藏到  随记", CollectionData.confirm());
        TestSupport.waitFor(() -> collect.isFinishing());

        List<CollectObjectBean> rows = CollectTable.getInstance().queryByClassify(set, null);
        assertEquals(1, rows.size());
        assertEquals("picture", rows.get(0).type);
        assertTrue(new File(rows.get(0).url).exists());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }
}
