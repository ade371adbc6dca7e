package com.ellevio.www.android.activity.fileset;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.db.DbInitializer;
import com.ellevio.www.android.frame.db.LfyxDbHelper;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.db.dao.CollectTable;
import com.ellevio.www.android.frame.db.dao.FolderSetTable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Test data and taps of the collection screens: a fresh lfyx.db per test, sets and items in it. */
public final class CollectionData {
    private CollectionData() {
    }

    /** The tables of a fresh lfyx.db (TestLXApplication has dropped the last test's singletons). */
    public static void freshDb() {
        DbInitializer.getInstance().createAllTables();
    }

    /** Adds a set as the app does and returns its id (ids count from 1 in a fresh database). */
    public static int addSet(String name, String type) {
        FolderSetTable.getInstance().insert(name, type, "", true, R.mipmap.default_set, false);
        return FolderSetTable.getInstance().queryByTypes().size();
    }

    /** Adds an item of the given type and JSON to a set, last changed agoMillis back. */
    public static void addItem(int set, String type, String json, long agoMillis) {
        CollectObjectBean bean = new CollectObjectBean();
        bean.classify = set;
        bean.type = type;
        bean.data = json;
        bean.isEdit = true;
        CollectTable.getInstance().insert(bean);
        LfyxDbHelper.getInstance().getWritableDatabase().execSQL(
                "UPDATE t_source SET so_modifyDate = so_modifyDate - ? WHERE so_id = (SELECT MAX(so_id) FROM t_source)",
                new Object[]{agoMillis});
    }

    /** Lets the main looper run, then lays a list out at the window's size with the rows bound since. */
    public static void layOut(RecyclerView recycler) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int w = recycler.getRootView().getWidth();
        int h = recycler.getRootView().getHeight();
        recycler.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, w, h);
    }

    public static View row(RecyclerView recycler, int position) {
        layOut(recycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tapRow(RecyclerView recycler, int position) {
        row(recycler, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of the popup shown last, and lets its closing animation end. */
    public static void tapInPopup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Answers the confirm dialog shown last with "确定", and returns its message. */
    public static String confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }
}
