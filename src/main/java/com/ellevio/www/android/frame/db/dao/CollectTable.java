/*
 * Stores and queries saved items in the t_source table of the main database. The singleton holds
 * one results list for every parse and one ContentValues for every write, so the next query clears
 * and refills the list an earlier query returned, and calls on different threads would share these
 * objects. Timestamps are written as epoch milliseconds and read back into Date objects. Booleans
 * are stored as 0 or 1 to satisfy the CHECK constraints. Queries sort by newest modification
 * first.
 */
package com.ellevio.www.android.frame.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ellevio.www.android.frame.db.bean.CollectObjectBean;

import java.util.ArrayList;
import java.util.Date;

/**
 * [收藏表操作]
 */

public class CollectTable extends BaseTable {

    private static CollectTable instance;
    private ContentValues values;
    private long modifyTime;
    /**
     * Every query returns this same list, so a caller that keeps a result should copy it before
     * the next query.
     */
    private ArrayList<CollectObjectBean> results;

    private CollectTable() {
        super();
        values = new ContentValues();
        results = new ArrayList<>();
    }

    public static CollectTable getInstance() {
        if (instance == null) {
            instance = new CollectTable();
        }
        return instance;
    }

    /**
     * Any nonzero flag reads as true; the cursor is closed before returning.
     */
    private ArrayList<CollectObjectBean> parseCursor(Cursor cursor) {
        results.clear();
        while (cursor.moveToNext()) {
            CollectObjectBean collectObjectBean = new CollectObjectBean();
            collectObjectBean.ids = cursor.getInt(cursor.getColumnIndex("so_id"));
            collectObjectBean.type = cursor.getString(cursor.getColumnIndex("so_type"));
            collectObjectBean.resId = cursor.getString(cursor.getColumnIndex("so_selfId"));
            collectObjectBean.createDate =
                    new Date(cursor.getLong(cursor.getColumnIndex("so_createDate")));
            collectObjectBean.modifyDate =
                    new Date(cursor.getLong(cursor.getColumnIndex("so_modifyDate")));
            collectObjectBean.isEdit = (cursor.getInt(cursor.getColumnIndex("so_isEdit")) == 0 ? false : true);
            collectObjectBean.classify = cursor.getInt(cursor.getColumnIndex("so_classify"));
            collectObjectBean.remark = cursor.getString(cursor.getColumnIndex("so_remark"));
            collectObjectBean.status =
                    (cursor.getInt(cursor.getColumnIndex("so_isChecklist")) == 0 ? false : true);
            collectObjectBean.data = cursor.getString(cursor.getColumnIndex("so_data"));
            collectObjectBean.dec1 = cursor.getString(cursor.getColumnIndex("so_dec1"));
            collectObjectBean.dec2 = cursor.getString(cursor.getColumnIndex("so_dec2"));
            collectObjectBean.dec3 = cursor.getString(cursor.getColumnIndex("so_dec3"));
            collectObjectBean.dec4 = cursor.getString(cursor.getColumnIndex("so_dec4"));
            collectObjectBean.url = cursor.getString(cursor.getColumnIndex("so_url"));

            results.add(collectObjectBean);
        }
        cursor.close();
        return results;
    }

    /**
     * isCheckList has three states: null filters on classify alone, and otherwise the filter also
     * requires so_isChecklist to be 1 or 0. Example: classify 3 with true gives "so_classify=3 and
     * so_isChecklist=1".
     */
    public ArrayList<CollectObjectBean> queryByClassify(int classify, Boolean isCheckList) {
        String whereClause;
        if (isCheckList == null) {
            whereClause = String.format("%s=%s", "so_classify", classify);
        } else {
            int check;
            if (!isCheckList) {
                check = 0;
            } else {
                check = 1;
            }
            whereClause = String.format("%s=%s and %s=%s",
                    "so_classify", classify, "so_isChecklist", check);
        }
        Cursor cursor =
                database.query("t_source", null,
                        whereClause,
                        null, null, null,
                        "so_modifyDate DESC");
        return parseCursor(cursor);
    }

    /**
     * type is used as a LIKE pattern, so % and _ in it act as wildcards; String.valueOf turns a
     * null type into the text "null".
     */
    public ArrayList<CollectObjectBean> queryByType(String type) {
        String whereClause = "so_type LIKE ?";
        Cursor cursor = database.query("t_source", null,
                whereClause,
                new String[]{String.valueOf(type)}, null, null,
                "so_modifyDate DESC");
        return parseCursor(cursor);
    }

    /**
     * Returns false only when the delete throws; deleting no rows still returns true.
     */
    public boolean deleteByClassify(int classify) {
        boolean isSuccessful = true;
        try {
            database.beginTransaction();
            // classify is bound as text, and the integer affinity of so_classify makes SQLite
            // compare it as a number.
            database.delete("t_source", "so_classify = ? ", new String[]{classify + ""});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            return !isSuccessful;
        } finally {
            // Runs before either return; without setTransactionSuccessful it rolls the delete
            // back.
            database.endTransaction();
        }
        return isSuccessful;
    }

    /**
     * [修改类别id(用于类别删除后的操作)]
     *
     * @param oldClassify
     * @param newClassify
     * @return
     */
    public boolean updateClassify(int oldClassify, int newClassify) {
        boolean isSuccessful = true;
        try {
            database.beginTransaction();
            // Example: updateClassify(5, 2) moves every row of classify 5 into 2 and stamps each
            // with this same time, so they sort to the top.
            modifyTime = System.currentTimeMillis();
            values.clear();
            values.put("so_classify", newClassify);
            values.put("so_modifyDate", modifyTime);
            database.update("t_source", values, "so_classify = ? ", new String[]{oldClassify + ""});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            return !isSuccessful;
        } finally {
            database.endTransaction();
        }
        return isSuccessful;
    }

    /**
     * [update只展示isChecklist]
     *
     * @param ids
     * @param checklist
     * @return
     */
    public boolean updateChecklist(int ids, boolean checklist) {
        modifyTime = System.currentTimeMillis();
        values.clear();
        int check;
        if (!checklist) {
            check = 0;
        } else {
            check = 1;
        }
        values.put("so_isChecklist", check);
        values.put("so_modifyDate", modifyTime);
        // so_id is pasted in as an int, e.g. "so_id=7"; true means at least one row changed. No
        // transaction is used here.
        long updateFlag = database.update("t_source",
                values,
                String.format("%s=%s", "so_id", ids),
                null);
        return updateFlag > 0;
    }

    /**
     * [新增推荐列表]
     *
     * @param collectObjectBean
     * @return
     */
    public boolean insert(CollectObjectBean collectObjectBean) {
        // isSuccessful starts false here, so the method returns true unless insert reports -1.
        boolean isSuccessful = false;
        modifyTime = System.currentTimeMillis();
        values.clear();
        values.put("so_type", collectObjectBean.type);
        values.put("so_selfId", collectObjectBean.resId);
        // The create and modify dates get the same instant; so_id comes from AUTOINCREMENT, and
        // the bean's ids is not written.
        values.put("so_createDate", modifyTime);
        values.put("so_modifyDate", modifyTime);
        values.put("so_isEdit", collectObjectBean.isEdit ? 1 : 0);
        values.put("so_classify", collectObjectBean.classify);
        values.put("so_remark", collectObjectBean.remark);
        values.put("so_isChecklist", collectObjectBean.status ? 1 : 0);
        values.put("so_data", collectObjectBean.data);
        values.put("so_dec1", collectObjectBean.dec1);
        values.put("so_dec2", collectObjectBean.dec2);
        values.put("so_dec3", collectObjectBean.dec3);
        values.put("so_dec4", collectObjectBean.dec4);
        values.put("so_url", collectObjectBean.url);
        long insertFlag = database.insert("t_source", null, values);
        if (insertFlag == -1) {
            return isSuccessful;
        }
        return !isSuccessful;
    }

    @Override
    public void defineTable() {
        // BaseTable.createTable appends this to CREATE TABLE IF NOT EXISTS, so a column change
        // here does not alter a table that already exists.
        tableSql = "t_source("
                + "so_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "so_type VARCHAR (10),"
                + "so_selfId VARCHAR (50),"
                + "so_createDate TIMESTAMP ,"
                + "so_modifyDate TIMESTAMP ,"
                + "so_isEdit TINYINT check(so_isEdit in(0,1)),"
                + "so_classify INTEGER ,"
                + "so_remark NVARCHAR (200),"
                + "so_isChecklist TINYINT check(so_isChecklist in(0,1)),"
                + "so_data NVARCHAR (4000),"
                + "so_dec1 NVARCHAR (4000),"
                + "so_dec2 NVARCHAR (4000),"
                + "so_dec3 NVARCHAR (4000),"
                + "so_dec4 NVARCHAR (4000),"
                + "so_url VARCHAR (200)"
                + ")";
    }
}
