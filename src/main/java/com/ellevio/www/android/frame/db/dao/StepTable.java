/*
 * Records daily step counts in the t_step table of the main database. insertStep adds a row for
 * the current moment with a date string in record_time. queryByRecordTime finds a row for a given
 * date, and updateStep changes that row's count and record flag by row id. Queries go through
 * parseCursor into the singleton's shared results list.
 */
package com.ellevio.www.android.frame.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ellevio.www.android.frame.db.bean.StepBean;
import com.ellevio.www.android.frame.utils.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * [步数]
 */

public class StepTable extends BaseTable {

    private static StepTable instance;
    private ContentValues values;
    private ArrayList<StepBean> results;
    private long currentMillis;

    private StepTable() {
        super();
        values = new ContentValues();
        results = new ArrayList<>();
    }

    public static StepTable getInstance() {
        if (instance == null) {
            instance = new StepTable();
        }
        return instance;
    }

    private ArrayList<StepBean> parseCursor(Cursor cursor) {
        results.clear();
        while (cursor.moveToNext()) {
            StepBean stepBean = new StepBean();
            stepBean.ids = cursor.getInt(cursor.getColumnIndex("ids"));
            stepBean.createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
            stepBean.step = cursor.getInt(cursor.getColumnIndex("step_count"));
            stepBean.isRecord =
                    (cursor.getInt(cursor.getColumnIndex("record_status")) == 0 ? false : true);
            stepBean.recordTime = cursor.getString(cursor.getColumnIndex("record_time"));
            results.add(stepBean);
        }
        cursor.close();
        return results;
    }

    /**
     * [按照recodeTime查询]
     *
     * @param recordTime
     * @return
     */
    public StepBean queryByRecordTime(String recordTime) {
        // Nothing makes record_time unique, so several rows can share a date; with no ORDER BY,
        // the first row SQLite returns is used, and null comes back when none match.
        String whereClause = " record_time = ? ";
        Cursor cursor = database.query("t_step", null, whereClause,
                new String[]{String.valueOf(recordTime)}, null, null, null);
        ArrayList<StepBean> stepBeans = parseCursor(cursor);
        if (stepBeans != null && stepBeans.size() != 0) {
            return stepBeans.get(0);
        }
        return null;
    }

    /**
     * [添加一条新的记录]
     *
     * @param initialStep
     * @return
     * @throws ParseException
     */
    public boolean insertStep(int initialStep) throws ParseException {
        // currentMillis feeds both create_time and the date string, so both describe the same
        // instant; the yyyy-MM-dd pattern has 10 characters, matching VARCHAR (10).
        currentMillis = System.currentTimeMillis();
        values.clear();
        values.put("create_time", currentMillis);
        // New rows start with record_status 0, which reads back as isRecord false.
        values.put("record_status", 0);
        values.put("record_time", DateUtils.normalizeMillis(currentMillis, "yyyy-MM-dd"));
        values.put("step_count", initialStep);
        long insertFlag = database.insert("t_step", null, values);
        return !(insertFlag == -1);
    }

    /**
     * [更新数据]
     *
     * @param ids
     * @param step
     * @param isRecord
     * @return
     */
    public boolean updateStep(int ids, int step, boolean isRecord) throws ParseException {
        // Only step_count and record_status change; create_time and record_time keep their insert
        // values. Example: updateStep(12, 5000, true) sets row 12 to 5000 steps with record_status
        // 1 and returns true if row 12 exists.
        values.clear();
        values.put("step_count", step);
        int checked = 0;
        if (isRecord) {
            checked = 1;
        }
        values.put("record_status", checked);
        long updateFlag = database.update("t_step",
                values,
                String.format("%s=%s", "ids", ids),
                null);
        return updateFlag > 0;
    }

    @Override
    public void defineTable() {
        tableSql = "t_step("
                + "ids INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "record_time VARCHAR (10),"
                + "create_time TIMESTAMP ,"
                + "record_status TINYINT check(record_status in(0,1)),"
                + "step_count INTEGER "
                + ")";
    }
}
