/*
 * Drives the photo-taking activity end to end under Robolectric, from a fake camera shot to a
 * picture saved into a set, and checks the saved picture's size for each crop. A shadow camera
 * returns a solid-colour JPEG sized from the camera parameters. takeAndCollect fires the preview
 * surface callbacks, picks a crop scale and shoots. It then opens the collect activity from the
 * started intent, picks a row and confirms, and reads back the one saved row. The static
 * tagsRotationOnly flag, reset in setUp, decides whether the frame comes back portrait or
 * landscape, so a test must set it before calling takeAndCollect.
 */
package com.ellevio.www.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;

import com.ellevio.www.android.R;
import com.ellevio.www.android.TestSupport;
import com.ellevio.www.android.activity.fileset.CameraCollectActivity;
import com.ellevio.www.android.activity.fileset.CollectionData;
import com.ellevio.www.android.camera.cropper.util.PictureSizeHelper;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.db.dao.CollectTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TakePhoteActivityTest.ShadowJpegCamera.class)
public class TakePhoteActivityTest {

    /**
     * A camera that takes a real JPEG of the picture size, turned upright when the parameters ask for 90 or 270,
     * unless its driver only tags the rotation (in EXIF) and leaves the frame landscape.
     */
    @Implements(Camera.class)
    public static class ShadowJpegCamera extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow itself, so a test cannot reach an instance
         * to set it.
         */
        static boolean tagsRotationOnly;
        /**
         * The real Camera behind this shadow, passed to the JPEG callback as the camera that took
         * the picture.
         */
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Camera.Parameters params = getParameters();
            Camera.Size size = params.getPictureSize();
            // Rotation is compared as a string parameter. With the flag off and "90", an 800x600
            // picture size gives a 600x800 frame; any other value, or the flag on, keeps width by
            // height.
            boolean upright = !tagsRotationOnly && ("90".equals(params.get("rotation")) || "270".equals(params.get("rotation")));
            Bitmap frame = upright ? Bitmap.createBitmap(size.height, size.width, Bitmap.Config.ARGB_8888)
                    : Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            // Only the frame's dimensions are asserted later; the colour just gives the JPEG
            // content.
            frame.eraseColor(Color.rgb(40, 120, 200));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Only the jpeg callback is invoked; the shutter and raw callbacks are ignored.
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    @Before
    public void setUp() {
        // Reset so a landscape test does not leak its setting into the next one.
        ShadowJpegCamera.tagsRotationOnly = false;
        CollectionData.freshDb();
        PictureSizeHelper.initPictureSize(RuntimeEnvironment.getApplication()); // as MainActivity stores it: 800x600
    }

    @Test
    public void aSquarePhotoIsSavedSquareAndCollectedIntoTheChosenSet() throws Exception {
        // scale_3 must lead to height_mode 2 in the started intent, which takeAndCollect asserts.
        Bitmap saved = takeAndCollect(R.id.scale_3, 2); // 1:1
        assertEquals(300, saved.getWidth()); // the 600x800 frame, decoded at half size
        assertEquals(300, saved.getHeight());
    }

    @Test
    public void aLandscapeFrameIsCroppedToThreeByFour() throws Exception {
        ShadowJpegCamera.tagsRotationOnly = true; // the 800x600 frame, decoded at 400x300
        Bitmap threeByFour = takeAndCollect(R.id.scale_2, 1);
        // A 3:4 crop that keeps the 300 height: 300 * 3 / 4 = 225 wide.
        assertEquals(225, threeByFour.getWidth());
        assertEquals(300, threeByFour.getHeight());
    }

    @Test
    public void aLandscapeFrameIsCroppedToASquare() throws Exception {
        ShadowJpegCamera.tagsRotationOnly = true;
        Bitmap square = takeAndCollect(R.id.scale_3, 2);
        // A square crop of the 400x300 image keeps the shorter side, 300, for both dimensions.
        assertEquals(300, square.getWidth());
        assertEquals(300, square.getHeight());
    }

    /** Takes a photo at the given scale (crop mode), collects it into a new set and returns the picture saved there. */
    private static Bitmap takeAndCollect(int scale, int mode) throws Exception {
        int set = CollectionData.addSet("随记", "tpav");
        TakePhoteActivity camera = Robolectric.buildActivity(TakePhoteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakePhoteActivity.class)).setup().get();
        // The window gives the preview its surface: the camera opens and previews.
        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) Shadow.extract(camera.findViewById(R.id.cameraPreview))).getFakeSurfaceHolder();
        // Called by hand in created-then-changed order, the order a real surface reports in.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Format 0 and a 320x470 surface are passed on to each callback's surfaceChanged.
        holder.emitSurfaceChanged(0, 320, 470);

        // The scale must be chosen before the shutter tap, because the mode travels in the intent
        // started after the shot.
        camera.findViewById(scale).performClick();
        camera.findViewById(R.id.tv_take_photo).performClick();
        // This intent is reused to build the collect activity, so its extras, height_mode among
        // them, reach that activity unchanged.
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(mode, next.getIntExtra("height_mode", 0));
        assertTrue(camera.isFinishing());

        CameraCollectActivity collect = Robolectric.buildActivity(CameraCollectActivity.class, next).setup().get();
        // Tapping row 0 must make the confirm text name the set added at the start of this method.
        CollectionData.tapRow((RecyclerView) collect.findViewById(R.id.recycler), 0);
        assertEquals("收藏到  随记", CollectionData.confirm());
        // Waits instead of asserting at once, since the collect activity may finish only after
        // saving completes.
        TestSupport.waitFor(() -> collect.isFinishing());

        // Exactly one row must be in the new set, and its url is then decoded as a file path.
        List<CollectObjectBean> rows = CollectTable.getInstance().queryByClassify(set, null);
        assertEquals(1, rows.size());
        assertEquals("picture", rows.get(0).type);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        return BitmapFactory.decodeFile(rows.get(0).url);
    }
}
