/*
 * Decides whether a list row should show a date header by comparing each item's modifyDate with
 * the modifyDate of the item just before it.
 */
package com.ellevio.www.android.activity.fileset;

import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CollectDateUtils {

    private static Calendar previousCalendar, currentCalendar;

    private static Calendar toCalendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    public static boolean needsDateHeader(List<CollectObjectBean> items, int adapterPosition) {
        // An empty list gets no header. Position 0 always gets one, so the lookup of
        // adapterPosition-1 below never reads index -1.
        if(items.size() == 0){
            return false;
        }
        if(adapterPosition == 0){
            return true;
        }
        currentCalendar = toCalendar(items.get(adapterPosition).modifyDate);
        previousCalendar = toCalendar(items.get(adapterPosition-1).modifyDate);
        return !DateUtils.isSameDay(currentCalendar, previousCalendar);
    }
}
