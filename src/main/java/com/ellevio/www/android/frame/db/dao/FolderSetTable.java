/*
 * Stores folder records in the t_folderSet table of the main database and offers lookups by type,
 * by id and with a row limit. Like the other tables, its singleton keeps one results list and one
 * ContentValues, so each query clears and refills the list the previous query returned. Inserts
 * stamp the create and modify times with one millisecond value. Flags are stored as 0 or 1 and
 * read back with any nonzero value as true.
 */
package com.ellevio.www.android.frame.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.ellevio.www.android.frame.db.bean.FileSetBean;

import java.util.ArrayList;
import java.util.Date;

/**
 * [数据库表的创建和方法调用]
 */

public class FolderSetTable extends BaseTable {

    private static FolderSetTable instance;
    private ContentValues values;
    private long modifyTime;
    private ArrayList<FileSetBean> results;

    private FolderSetTable() {
        super();
        values = new ContentValues();
        results = new ArrayList<>();
    }

    public static FolderSetTable getInstance() {
        if (instance == null) {
            instance = new FolderSetTable();
        }
        return instance;
    }

    /**
     * insert never writes fo_password, so it reads as null for rows created here.
     */
    private ArrayList<FileSetBean> parseCursor(Cursor cursor) {
        results.clear();
        while (cursor.moveToNext()) {
            FileSetBean fileSetBean = new FileSetBean();
            fileSetBean.ids = cursor.getInt(cursor.getColumnIndex("fo_id"));
            fileSetBean.selfId = cursor.getString(cursor.getColumnIndex("fo_selfId"));
            fileSetBean.name = cursor.getString(cursor.getColumnIndex("fo_name"));
            fileSetBean.passWord = cursor.getString(cursor.getColumnIndex("fo_password"));
            fileSetBean.type = cursor.getString(cursor.getColumnIndex("fo_type"));
            fileSetBean.createDate =
                    new Date(cursor.getLong(cursor.getColumnIndex("fo_createDate")));
            fileSetBean.modifyDate =
                    new Date(cursor.getLong(cursor.getColumnIndex("fo_modifyDate")));
            fileSetBean.lock =
                    (cursor.getInt(cursor.getColumnIndex("fo_isLock")) == 0 ? false : true);
            fileSetBean.imgPath = cursor.getString(cursor.getColumnIndex("fo_logo"));
            fileSetBean.imgLocId = cursor.getInt(cursor.getColumnIndex("fo_imgLoc"));
            fileSetBean.isEdit =
                    (cursor.getInt(cursor.getColumnIndex("fo_isEdit")) == 0 ? false : true);
            fileSetBean.isList =
                    (cursor.getInt(cursor.getColumnIndex("fo_isChecklist")) == 0 ? false : true);
            results.add(fileSetBean);
        }
        cursor.close();
        return results;
    }

    /**
     * limit becomes the LIMIT clause as given; null means no limit. A null type means folders of
     * every type. Rows come back in table order.
     */
    public ArrayList<FileSetBean> queryWithLimit(String limit, String type) {
        // The type is bound as an argument, so any text is matched literally.
        Cursor cursor = database.query("t_folderSet", null,
                type == null ? null : "fo_type = ? ",
                type == null ? null : new String[]{type}, null, null, null,
                limit);
        return parseCursor(cursor);
    }

    /**
     * Example: types "a" and "b" give " fo_type = ? or fo_type = ? " with arguments a and b. With
     * no types the clause stays empty, which Android's query builder treats as no filter, so every
     * folder comes back.
     */
    public ArrayList<FileSetBean> queryByTypes(String... types) {
        String whereClause = "";
        String[] whereArgs = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            whereClause += " fo_type = ? or";
            // String.valueOf turns a null entry into the text "null", not an SQL NULL.
            whereArgs[i] = String.valueOf(types[i]);
        }
        // strip the trailing "or"
        if (!TextUtils.isEmpty(whereClause) && types.length != 0) {
            // Removing two characters takes off "or" but keeps the space before it.
            whereClause = whereClause.substring(0, whereClause.length() - 2);
        }
        Cursor cursor = database.query("t_folderSet", null,
                whereClause,
                whereArgs, null, null, null);
        return parseCursor(cursor);
    }

    /**
     * Returns false only when the delete throws, in which case endTransaction rolls it back; an id
     * with no row still returns true.
     */
    public boolean deleteById(int id) {
        boolean isSuccessful = true;
        try {
            database.beginTransaction();
            database.delete("t_folderSet", "fo_id = ? ", new String[]{id + ""});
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
     * @param id
     * @param checklist
     * @return
     */
    public boolean updateChecklist(int id, boolean checklist) {
        modifyTime = System.currentTimeMillis();
        values.clear();
        int check;
        if (!checklist) {
            check = 0;
        } else {
            check = 1;
        }
        values.put("fo_isChecklist", check);
        values.put("fo_modifyDate", modifyTime);
        long updateFlag = database.update("t_folderSet",
                values,
                String.format("%s=%s", "fo_id", id),
                null);
        return updateFlag > 0;
    }

    /**
     * Removes every folder of the given type in one transaction and returns true or false by the
     * same rule as deleteById.
     */
    public boolean deleteByType(String type) {
        boolean isSuccessful = true;
        try {
            database.beginTransaction();
            database.delete("t_folderSet", "fo_type = ? ", new String[]{type});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            return !isSuccessful;
        } finally {
            database.endTransaction();
        }
        return isSuccessful;
    }

    /**
     * [添加新文件夹]
     *
     * @param name
     * @param type
     * @param logo
     * @param edit
     * @param logoId
     * @return
     */
    public boolean insert(String name, String type, String logo, boolean edit, int logoId, boolean check) {
        boolean isSuccessful = false;
        modifyTime = System.currentTimeMillis();
        values.clear();
        // fo_selfId starts as an empty string and fo_isLock as 0, so parseCursor reports lock as
        // false; returns true unless insert reports -1.
        values.put("fo_selfId", "");
        values.put("fo_name", name);
        values.put("fo_type", type);
        values.put("fo_createDate", modifyTime);
        values.put("fo_modifyDate", modifyTime);
        values.put("fo_isLock", 0);
        values.put("fo_logo", logo);
        values.put("fo_imgLoc", logoId);
        values.put("fo_isEdit", edit ? 1 : 0);
        values.put("fo_isChecklist", check ? 1 : 0);

        long insertFlag = database.insert("t_folderSet", null, values);
        if (insertFlag == -1) {
            return isSuccessful;
        }
        return !isSuccessful;
    }

    @Override
    public void defineTable() {
        // SQLite does not enforce the VARCHAR lengths; only the CHECK clauses and the primary key
        // restrict values.
        tableSql = "t_folderSet("
                + "fo_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "fo_selfId VARCHAR (8),"
                + "fo_name NVARCHAR (40),"
                + "fo_type VARCHAR (10),"
                + "fo_createDate TIMESTAMP ,"
                + "fo_modifyDate TIMESTAMP ,"
                + "fo_password VARCHAR (32),"
                + "fo_isLock TINYINT check(fo_isLock in(0,1)),"
                + "fo_logo VARCHAR (200),"
                + "fo_imgLoc INTEGER ,"
                + "fo_isEdit TINYINT check(fo_isEdit in(0,1)),"
                + "fo_isChecklist TINYINT check(fo_isChecklist in(0,1))"
                + ")";
    }
}
