/*
 * Tests FileSetListActivity, the "more" screen that lists every set, and the add-set form
 * FileSetAddActivity reached through its right title button. The first test checks that a tap
 * routes a picture set to CollectListPictureActivity and any other set to CollectListActivity,
 * with the FileSetBean under "file_set_info". The second walks the form: a blank name is refused,
 * a logo is picked from the album and cropped, and the set is saved. It then checks the stored
 * row, the result code and that the form closes.
 */
package com.ellevio.www.android.activity.fileset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.db.bean.FileSetBean;
import com.ellevio.www.android.frame.db.dao.FolderSetTable;
import com.ellevio.www.android.frame.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileSetListActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from freshly created tables.
        CollectionData.freshDb();
    }

    private FileSetListActivity openMore() {
        // Tab 0's "more" (tv_more) starts the list with a plain intent.
        return Robolectric.buildActivity(FileSetListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FileSetListActivity.class)).setup().get();
    }

    @Test
    public void moreListsEverySetAndOpensTheListScreenOfItsType() {
        CollectionData.addSet("图片集", "picture");
        CollectionData.addSet("随记", "tpav");
        FileSetListActivity list = openMore();
        RecyclerView recycler = list.findViewById(R.id.recycler);

        // getNextStartedActivity takes the intent off the queue, so the second call returns the
        // intent of row 1's tap.
        CollectionData.tapRow(recycler, 0);
        Intent picture = shadowOf(list).getNextStartedActivity();
        CollectionData.tapRow(recycler, 1);
        Intent other = shadowOf(list).getNextStartedActivity();

        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals(CollectListPictureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("图片集", ((FileSetBean) picture.getSerializableExtra("file_set_info")).name);
        assertEquals(CollectListActivity.class.getName(), other.getComponent().getClassName());
    }

    @Test
    public void addStoresANamedSetWithTheCroppedAlbumLogo() {
        FileSetListActivity list = openMore();
        list.getRightLayout().performClick();
        FileSetAddActivity add = Robolectric.buildActivity(FileSetAddActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        EditText title = add.findViewById(R.id.et_title);

        // A name of spaces only is refused with the same toast as an empty one.
        title.setText("  ");
        add.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入分类名", ShadowToast.getTextOfLatestToast());

        // Logo: AlbumPopup "相册", the system picker, then the crop.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        add.findViewById(R.id.img_logo).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Row 0 of the popup's list is the "相册" entry.
        CollectionData.tapRow((RecyclerView) popup.getContentView().findViewById(R.id.recycler), 0);
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returning a MediaStore URI with id 7 makes the form start the crop for a result with
        // request code 1003.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        ShadowActivity.IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(1003, crop.requestCode);
        // The crop returns an empty intent, so the logo path is read from CAPTURE_PHOTO_PATH_KEY
        // in SpUtils; the stored imgPath must equal it and end in "_CROP.jpg".
        shadowOf(add).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        title.setText("旅行");
        add.findViewById(R.id.tv_confirm).performClick();

        // A set added here is stored with type "tpav".
        List<FileSetBean> sets = FolderSetTable.getInstance().queryByTypes("tpav");
        assertEquals(1, sets.size());
        assertEquals("旅行", sets.get(0).name);
        assertEquals(SpUtils.getString(add, SpUtils.CAPTURE_PHOTO_PATH_KEY), sets.get(0).imgPath);
        assertTrue(sets.get(0).imgPath.endsWith("_CROP.jpg"));
        // The form sets result code 2004 before it finishes.
        assertEquals(2004, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
    }
}
