/*
 * Drives the set screen CollectListActivity under Robolectric, against a fresh database that holds
 * one "tpav" set created before each test. Each test inserts items through CollectionData with
 * their modify times shifted back by a given number of milliseconds. It then opens the screen with
 * the set's FileSetBean under "file_set_info" and acts through the title bar's right button and
 * the popup it shows, whose entries are list, delete and move. The assertions read back the rows
 * of the two RecyclerViews, the database tables, toasts and the intents the screen starts. The
 * picture tests write real JPEGs and run in native graphics mode, so row sizes follow the decoded
 * pictures.
 */
package com.ellevio.www.android.activity.fileset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.TestSupport;
import com.ellevio.www.android.frame.bean.home.ImageBean;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.db.bean.FileSetBean;
import com.ellevio.www.android.frame.db.dao.CollectTable;
import com.ellevio.www.android.frame.db.dao.FolderSetTable;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectListActivityTest {
    /**
     * One day in milliseconds, passed as agoMillis: 3 * DAY moves an item three days before the
     * others, so it starts its own day group.
     */
    private static final long DAY = 86400000L;

    /**
     * Id of the set made in setUp; in a fresh database it is 1, because addSet returns the number
     * of sets.
     */
    private int set;

    @Before
    public void setUp() throws Exception {
        // Must run before addSet, since this is where the tables are created.
        CollectionData.freshDb();
        set = CollectionData.addSet("随记", "tpav");
    }

    /** Opens the set the way its tile in a set grid does. */
    private CollectListActivity open(int id) {
        // Scans every set instead of querying by id; if no id matches, bean stays null and a null
        // extra is put.
        FileSetBean bean = null;
        for (FileSetBean b : FolderSetTable.getInstance().queryByTypes()) {
            if (b.ids == id) {
                bean = b;
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectListActivity.class);
        intent.putExtra("file_set_info", bean);
        // setup() takes the activity through create, start and resume, so the rows are already
        // bound when it returns.
        return Robolectric.buildActivity(CollectListActivity.class, intent).setup().get();
    }

    /**
     * row() lays the list out first, so the view holder for the position exists before tv_content
     * is read.
     */
    private static String content(RecyclerView recycler, int position) {
        return ((TextView) CollectionData.row(recycler, position).findViewById(R.id.tv_content)).getText().toString();
    }

    /**
     * Returns the visibility of the row's tv_time day header.
     */
    private static int header(RecyclerView recycler, int position) {
        return CollectionData.row(recycler, position).findViewById(R.id.tv_time).getVisibility();
    }

    @Test
    public void listsNewestFirstWithDayHeadersAndSplitsTheChecklist() {
        // Ages are three days, 1 ms and 0 ms, so newest first gives c, b, old; c and b share a
        // day, so only c and old show a header.
        CollectionData.addItem(set, "text", "{\"content\":\"old\",\"title\":\"t\"}", 3 * DAY);
        CollectionData.addItem(set, "text", "{\"content\":\"b\"}", 1);
        CollectionData.addItem(set, "text", "{\"content\":\"c\"}", 0);
        CollectListActivity list = open(set);
        RecyclerView first = list.findViewById(R.id.recycler);
        RecyclerView second = list.findViewById(R.id.recycler1);

        assertEquals("c", content(first, 0));
        assertEquals("b", content(first, 1));
        assertEquals("old", content(first, 2));
        assertEquals(View.VISIBLE, header(first, 0));
        assertEquals(View.GONE, header(first, 1));
        assertEquals(View.VISIBLE, header(first, 2));

        // Popup "list": the set turns into a checklist; a row's tick moves it to the second list.
        list.getRightLayout().performClick();
        // tapInPopup also idles the main looper 400 ms, letting the popup's closing animation end
        // before the next step.
        CollectionData.tapInPopup(R.id.tv_list);
        // Ticks row 0, which is "c".
        CollectionData.row(first, 0).findViewById(R.id.img_select).performClick();

        // The checklist mode is stored on the set row itself; get(0) is the only "tpav" set.
        assertTrue(FolderSetTable.getInstance().queryByTypes("tpav").get(0).isList);
        assertEquals(View.VISIBLE, second.getVisibility());
        // Three rows minus the ticked one leaves 2 in the first list, and "c" now heads the
        // second.
        assertEquals(2, first.getAdapter().getItemCount());
        assertEquals("c", content(second, 0));
    }

    /** A collected picture: a real JPEG of the given size on disk, with the editor's text format when given. */
    private void addPicture(int width, int height, String format, long agoMillis) throws Exception {
        // The bitmap is filled with one colour and saved as JPEG at quality 90, under a file name
        // built from the size, so a later picture of the same size overwrites the earlier file.
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(200, 80, 40));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), width + "x" + height + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The item's data is this ImageBean as JSON: an absolute local path, isLoc set, and the
        // editor format, or null for a plain photo.
        ImageBean image = new ImageBean();
        image.url = file.getAbsolutePath();
        image.isLoc = true;
        image.format = format;
        CollectionData.addItem(set, "picture", new Gson().toJson(image), agoMillis);
    }

    /**
     * The 400x300 photo is newest (row 0) and the 168x300 edited picture is older (row 1). Heights
     * must keep each picture's own ratio: at width 720 the photo is 540 tall, and at width 168 the
     * edited one is 300.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "h1280dp") // room for both rows at any of their heights
    public void eachPictureRowTakesItsOwnPicturesShape() throws Exception {
        // the older row, bound last: a 168x300 picture with a text drawn on it in the editor
        addPicture(168, 300, "[{\"rootWidth\":168,\"rootHeight\":300,\"text\":\"hi\",\"textFontSize\":20,"
                + "\"textCenterX\":84,\"textCenterY\":150,\"textColorAlpha\":1}]", DAY);
        addPicture(400, 300, null, 0);
        RecyclerView recycler = open(set).findViewById(R.id.recycler);
        ImageView photo = CollectionData.row(recycler, 0).findViewById(R.id.picture);
        ImageView edited = CollectionData.row(recycler, 1).findViewById(R.id.picture);
        // Both rows must hold loaded BitmapDrawables before any size is checked, because the
        // ratios follow the decoded picture.
        TestSupport.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable && edited.getDrawable() instanceof BitmapDrawable);

        // Lays the list out again at the window size, so rows bound after loading get their final
        // sizes.
        CollectionData.layOut(recycler);
        assertEquals(photo.getWidth() * 300 / 400, photo.getHeight());
        assertEquals(edited.getWidth() * 300 / 168, edited.getHeight());
    }

    @Test
    public void deleteEmptiesTheSetThenAnEmptyCustomSetDeletesItself() {
        CollectionData.addItem(set, "text", "{\"content\":\"a\"}", 0);
        CollectListActivity list = open(set);

        list.getRightLayout().performClick();
        CollectionData.tapInPopup(R.id.tv_delete);
        // A null second argument is used here to read all items of the set.
        assertEquals(0, CollectTable.getInstance().queryByClassify(set, null).size());
        assertEquals(1, FolderSetTable.getInstance().queryByTypes("tpav").size());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        list.getRightLayout().performClick();
        CollectionData.tapInPopup(R.id.tv_delete);
        assertEquals(0, FolderSetTable.getInstance().queryByTypes("tpav").size());
        assertTrue(list.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "h1280dp")
    public void eachEditedPictureRowKeepsItsOwnOverlaySize() throws Exception {
        // Both files are 100x100, but the formats give different overlay roots: 160x240, tall and
        // older (row 1), and 320x160, wide and newer (row 0).
        addPicture(100, 100, "[{\"rootWidth\":160,\"rootHeight\":240,\"text\":\"a\",\"textFontSize\":20}]", DAY);
        addPicture(100, 100, "[{\"rootWidth\":320,\"rootHeight\":160,\"text\":\"b\",\"textFontSize\":20}]", 0);
        CollectListActivity list = open(set);
        RecyclerView recycler = list.findViewById(R.id.recycler);

        // The checklist popup reloads the rows, binding them again; then their pictures load.
        list.getRightLayout().performClick();
        CollectionData.tapInPopup(R.id.tv_list);
        // The rows are fetched after the reload, since the popup rebinds them.
        View wideRow = CollectionData.row(recycler, 0);
        View tallRow = CollectionData.row(recycler, 1);
        TestSupport.waitFor(() -> ((ImageView) wideRow.findViewById(R.id.picture)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) tallRow.findViewById(R.id.picture)).getDrawable() instanceof BitmapDrawable);

        CollectionData.layOut(recycler);
        View wide = wideRow.findViewById(R.id.img);
        View tall = tallRow.findViewById(R.id.img);
        // The overlay keeps its root's ratio: at width 600, wide is 600 * 160 / 320 = 300 tall and
        // tall is 600 * 240 / 160 = 900.
        assertEquals(wide.getWidth() / 2, wide.getHeight());
        assertEquals(tall.getWidth() * 3 / 2, tall.getHeight());
    }

    @Test
    public void aSetEmptiedAfterItsChecklistStillDeletesItself() {
        CollectionData.addItem(set, "text", "{\"content\":\"a\"}", 0);
        CollectListActivity list = open(set);
        RecyclerView first = list.findViewById(R.id.recycler);
        // The checklist on, the row ticked into its second list, the checklist off again.
        list.getRightLayout().performClick();
        CollectionData.tapInPopup(R.id.tv_list);
        CollectionData.row(first, 0).findViewById(R.id.img_select).performClick();
        list.getRightLayout().performClick();
        CollectionData.tapInPopup(R.id.tv_list);

        list.getRightLayout().performClick();
        CollectionData.tapInPopup(R.id.tv_delete);
        list.getRightLayout().performClick();
        CollectionData.tapInPopup(R.id.tv_delete);
        assertEquals(0, FolderSetTable.getInstance().queryByTypes("tpav").size());
        assertTrue(list.isFinishing());
    }

    @Test
    public void moveSendsTheItemsToTheChosenSetAndReopensOnIt() {
        int other = CollectionData.addSet("工作", "tpav");
        CollectionData.addItem(set, "text", "{\"content\":\"a\"}", 0);
        CollectListActivity list = open(set);

        list.getRightLayout().performClick();
        CollectionData.tapInPopup(R.id.tv_move);
        // Move starts FileSetSelectActivity for a result; the test builds that screen from the
        // same intent.
        ShadowActivity.IntentForResult move = shadowOf(list).getNextStartedActivityForResult();
        FileSetSelectActivity select = Robolectric.buildActivity(FileSetSelectActivity.class, move.intent).setup().get();
        RecyclerView sets = select.findViewById(R.id.recycler);

        CollectionData.tapRow(sets, 0);
        assertEquals("不能移入当前文件夹", ShadowToast.getTextOfLatestToast());
        CollectionData.tapRow(sets, 1);
        assertEquals("移动到  工作", CollectionData.confirm());

        List<CollectObjectBean> moved = CollectTable.getInstance().queryByClassify(other, null);
        assertEquals(1, moved.size());
        assertEquals(178271446, shadowOf(select).getResultCode());
        // The select screen's result code and intent are fed back to the list, which starts
        // CollectListActivity on the target set and finishes itself.
        shadowOf(list).receiveResult(move.intent, 178271446, shadowOf(select).getResultIntent());
        Intent reopened = shadowOf(list).getNextStartedActivity();
        assertEquals(CollectListActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals(other, ((FileSetBean) reopened.getSerializableExtra("file_set_info")).ids);
        assertTrue(list.isFinishing());
    }
}
