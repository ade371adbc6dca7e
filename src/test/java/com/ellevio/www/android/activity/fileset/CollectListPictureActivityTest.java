package com.ellevio.www.android.activity.fileset;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.db.dao.FolderSetTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectListPictureActivityTest {

    /** A picture set with two pictures of today and one of three days ago, opened as its tile does. */
    public static CollectListPictureActivity openPictureSet() throws Exception {
        CollectionData.freshDb();
        int set = CollectionData.addSet("图片集", "picture");
        CollectionData.addItem(set, "picture", "{\"url\":\"http://127.0.0.1:18080/files/3.jpg\"}", 3 * 86400000L);
        CollectionData.addItem(set, "picture", "{\"url\":\"http://127.0.0.1:18080/files/2.jpg\"}", 1);
        CollectionData.addItem(set, "picture", "{\"url\":\"http://127.0.0.1:18080/files/1.jpg\"}", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectListPictureActivity.class);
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
        assertEquals(3, ((GridLayoutManager) firstDay.getLayoutManager()).getSpanCount());

        list.getRightLayout().performClick();
        CollectionData.tapInPopup(R.id.cb_four);
        firstDay = CollectionData.row(groups, 0).findViewById(R.id.recycler);
        assertEquals(4, ((GridLayoutManager) firstDay.getLayoutManager()).getSpanCount());
    }
}
