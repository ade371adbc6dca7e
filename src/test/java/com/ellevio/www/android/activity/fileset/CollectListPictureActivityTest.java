/*
 * Covers CollectListPictureActivity, which groups a picture set's items by day into an outer list
 * whose rows each hold a grid. It also covers the move flow from that screen and
 * AllPictureListActivity over the same data. openPictureSet builds the fixture: a fresh database
 * and one "picture" set holding three remote pictures dated three days back, 1 ms back and now. It
 * then opens the screen with that set's bean, as the set's tile does.
 */
package com.ellevio.www.android.activity.fileset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.db.bean.FileSetBean;
import com.ellevio.www.android.frame.db.dao.FolderSetTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CollectListPictureActivityTest {

    /** A picture set with two pictures of today and one of three days ago, opened as its tile does. */
    public static CollectListPictureActivity openPictureSet() throws Exception {
        CollectionData.freshDb();
        int set = CollectionData.addSet("图片集", "picture");
        // The ages give two day groups: 1.jpg and 2.jpg today, and 3.jpg three days back.
        CollectionData.addItem(set, "picture", "{\"url\":\"http://127.0.0.1:18080/files/3.jpg\"}", 3 * 86400000L);
        CollectionData.addItem(set, "picture", "{\"url\":\"http://127.0.0.1:18080/files/2.jpg\"}", 1);
        CollectionData.addItem(set, "picture", "{\"url\":\"http://127.0.0.1:18080/files/1.jpg\"}", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectListPictureActivity.class);
        // get(0) is the only picture set in the fresh database.
        intent.putExtra("file_set_info", FolderSetTable.getInstance().queryByTypes("picture").get(0));
        return Robolectric.buildActivity(CollectListPictureActivity.class, intent).setup().get();
    }

    @Test
    public void groupsPicturesByDayInAGridWhoseColumnsThePopupSets() throws Exception {
        CollectListPictureActivity list = openPictureSet();
        RecyclerView groups = list.findViewById(R.id.recycler);
        RecyclerView firstDay = CollectionData.row(groups, 0).findViewById(R.id.recycler);

        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals(2, firstDay.getAdapter().getItemCount());
        // Grids start at 3 columns; cb_four in the popup switches them to 4.
        assertEquals(3, ((GridLayoutManager) firstDay.getLayoutManager()).getSpanCount());

        list.getRightLayout().performClick();
        CollectionData.tapInPopup(R.id.cb_four);
        // The inner list is fetched again because the popup's change rebinds the outer rows.
        firstDay = CollectionData.row(groups, 0).findViewById(R.id.recycler);
        assertEquals(4, ((GridLayoutManager) firstDay.getLayoutManager()).getSpanCount());
    }

    @Test
    public void movingThePicturesToAnotherPictureSetOpensItsPicturePage() throws Exception {
        CollectListPictureActivity list = openPictureSet();
        // "旅行" becomes set 2 and is the row 1 picked in the select list, as the confirm message
        // proves.
        CollectionData.addSet("旅行", "picture");

        list.getRightLayout().performClick();
        CollectionData.tapInPopup(R.id.tv_move);
        ShadowActivity.IntentForResult move = shadowOf(list).getNextStartedActivityForResult();
        FileSetSelectActivity select = Robolectric.buildActivity(FileSetSelectActivity.class, move.intent).setup().get();
        CollectionData.tapRow((RecyclerView) select.findViewById(R.id.recycler), 1);
        assertEquals("移动到  旅行", CollectionData.confirm());
        shadowOf(list).receiveResult(move.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        Intent reopened = shadowOf(list).getNextStartedActivity();
        // Because the target is a picture set, the screen reopens on the picture page and not on
        // CollectListActivity.
        assertEquals(CollectListPictureActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals("旅行", ((FileSetBean) reopened.getSerializableExtra("file_set_info")).name);
    }

    @Test
    public void allPicturesIgnoresATapOnARemotePictureNotYetOnDisk() throws Exception {
        openPictureSet();
        // Opened without extras, this screen lists pictures from the database; its first row is a
        // remote URL that this test never downloads, so the tap must leave the screen open.
        AllPictureListActivity all = Robolectric.buildActivity(AllPictureListActivity.class).setup().get();
        CollectionData.tapRow((RecyclerView) all.findViewById(R.id.recycler), 0);
        assertFalse(all.isFinishing());
    }
}
