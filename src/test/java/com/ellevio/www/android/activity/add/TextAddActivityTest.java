/*
 * Drives the note-adding screen end to end. Content that is only spaces is refused with a toast
 * and nothing is started. A titled note then opens the set picker for a result, and the first
 * offered set is chosen. The stored row is read back from the collection table and decoded with
 * Gson. Finally the picker's result code is handed back, and the adding screen must finish.
 */
package com.ellevio.www.android.activity.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.fileset.CollectionData;
import com.ellevio.www.android.activity.fileset.FileSetSelectActivity;
import com.ellevio.www.android.frame.bean.home.TextBean;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.db.dao.CollectTable;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextAddActivityTest {

    @Test
    public void aNoteWithContentIsStoredInTheChosenSet() throws Exception {
        CollectionData.freshDb();
        // The id addSet returns is kept so the stored rows can be queried for this set alone.
        int notes = CollectionData.addSet("文字", "text");
        CollectionData.addSet("图片集", "picture");
        CollectionData.addSet("随记", "tpav");
        TextAddActivity add = Robolectric.buildActivity(TextAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TextAddActivity.class)).setup().get();

        ((EditText) add.findViewById(R.id.et_content)).setText("   ");
        // Content of spaces only counts as empty, so the confirm shows a toast and starts nothing.
        add.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());

        ((EditText) add.findViewById(R.id.et_title)).setText("标题");
        ((EditText) add.findViewById(R.id.et_content)).setText(" 内容 ");
        // With a title and content filled in, the confirm starts the set picker for a result
        // instead of saving directly.
        add.findViewById(R.id.tv_confirm).performClick();
        ShadowActivity.IntentForResult next = shadowOf(add).getNextStartedActivityForResult();
        FileSetSelectActivity select = Robolectric.buildActivity(FileSetSelectActivity.class, next.intent).setup().get();
        RecyclerView sets = select.findViewById(R.id.recycler);
        // Three sets exist, but the picker offers only two of them for a note.
        assertEquals(2, sets.getAdapter().getItemCount());
        CollectionData.tapRow(sets, 0);
        // Row 0 is the 文字 set, and the confirm text names it.
        assertEquals("收藏到  文字", CollectionData.confirm());

        List<CollectObjectBean> rows = CollectTable.getInstance().queryByClassify(notes, null);
        assertEquals(1, rows.size());
        assertEquals("text", rows.get(0).type);
        TextBean stored = new Gson().fromJson(rows.get(0).data, TextBean.class);
        assertEquals("标题", stored.title);
        // The content was saved trimmed of its surrounding spaces.
        assertEquals("内容", stored.content);
        assertEquals("w", stored.type);
        // The picker's own result code is returned to the adding screen, and the adding screen
        // finishes on receiving it.
        shadowOf(add).receiveResult(next.intent, shadowOf(select).getResultCode(), null);
        assertTrue(add.isFinishing());
    }
}
