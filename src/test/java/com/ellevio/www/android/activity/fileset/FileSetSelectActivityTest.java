/*
 * Checks the collect flow of FileSetSelectActivity. Opened with an ImageBean under "collect_data"
 * and the type "picture", the screen lists the sets a picture may go into. Confirming a choice
 * stores the picture as a CollectObjectBean in that set, shows a toast and sets the result code.
 */
package com.ellevio.www.android.activity.fileset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.bean.home.ImageBean;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.db.dao.CollectTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileSetSelectActivityTest {

    @Test
    public void collectsAFeedPictureIntoAChosenSet() throws Exception {
        CollectionData.freshDb();
        // Of the three sets only two are listed, so the "text" set is left out and the custom set
        // "随记" (id 3) sits at row 1.
        CollectionData.addSet("文字", "text");
        CollectionData.addSet("图片集", "picture");
        int custom = CollectionData.addSet("随记", "tpav");
        ImageBean picture = new ImageBean();
        picture.id = "m1";
        picture.url = "http://127.0.0.1:18080/files/1.jpg";
        // The intent the feed's item popup builds for "收藏".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileSetSelectActivity.class);
        intent.putExtra("collect_data", picture);
        intent.putExtra("collect_data_type", "picture");
        FileSetSelectActivity select = Robolectric.buildActivity(FileSetSelectActivity.class, intent).setup().get();
        RecyclerView sets = select.findViewById(R.id.recycler);

        assertEquals(2, sets.getAdapter().getItemCount());
        CollectionData.tapRow(sets, 1);
        assertEquals("收藏到  随记", CollectionData.confirm());

        // The stored row takes its type from the extra and its resId from the bean's id, keeps url
        // null, and holds the bean as JSON in data.
        List<CollectObjectBean> rows = CollectTable.getInstance().queryByClassify(custom, null);
        assertEquals(1, rows.size());
        assertEquals("picture", rows.get(0).type);
        assertEquals("m1", rows.get(0).resId);
        assertNull(rows.get(0).url);
        assertTrue(rows.get(0).data.contains("1.jpg"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The same result code that the move flow passes back to the list screen.
        assertEquals(178271446, shadowOf(select).getResultCode());
    }
}
