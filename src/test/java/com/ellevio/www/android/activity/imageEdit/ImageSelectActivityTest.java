/*
 * Tests two ways into image editing. The first stores a local file as a collected "picture" item
 * and checks that tapping it in ImageSelectActivity starts the library's EditImageActivity with
 * that file's path. The second opens PictureAddActivity in album mode. It checks that an album
 * result whose MediaStore entry yields no file path makes the screen finish with RESULT_CANCELED.
 */
package com.ellevio.www.android.activity.imageEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.add.PictureAddActivity;
import com.ellevio.www.android.frame.bean.home.ImageBean;
import com.ellevio.www.android.frame.db.DbInitializer;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.db.dao.CollectTable;
import com.google.gson.Gson;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectActivityTest {

    @Test
    public void collectedPictureGoesToEditor() throws Exception {
        // Three bytes are no real image; only the file's path reaches the editor intent.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "collected.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        ImageBean bean = new ImageBean();
        bean.url = picture.getPath();
        bean.isLoc = true;
        // The tables must exist before the insert, since the database starts empty.
        DbInitializer.getInstance().createAllTables(); // as the launch screen does
        CollectObjectBean row = new CollectObjectBean();
        row.type = "picture";
        row.data = new Gson().toJson(bean);
        CollectTable.getInstance().insert(row);

        ImageSelectActivity activity = Robolectric.buildActivity(ImageSelectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Clicks the first attached child directly; setup() has already laid the list out.
        list.getChildAt(0).performClick();

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(picture.getPath(), editor.getStringExtra(EditImageActivity.FILE_PATH));
    }

    @Test
    public void anAlbumPictureTheMediaStoreHasNoPathForEndsTheAlbumStep() {
        // Tab 0's edit-image popup, "相册".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureAddActivity.class);
        // These two extras are the ones the album entry of the edit-image popup sets; with them
        // the screen starts ACTION_PICK on its own.
        intent.putExtra("back_data", true);
        intent.putExtra("picture_source_album", true);
        PictureAddActivity add = Robolectric.buildActivity(PictureAddActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The URI points at MediaStore id 7, for which no file path is found, so the album step
        // ends instead of going on.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
    }
}
