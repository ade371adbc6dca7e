/*
 * Shows a four-wheel popup for choosing a day plus a 12-hour time, and hands the choice to a
 * DateSelectListener as both a "yyyy-MM-dd HH:mm" string and a Date. The constructor builds the
 * day labels first. Once initPopupView has bound the wheels, it fills them and puts the day wheel
 * on today. Each wheel's listener only records its row index in a field, and the confirm click
 * turns those four indices back into a string, parses it and reports it.
 */
package com.ellevio.www.android.frame.picker;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BasePopupWindow;
import com.ellevio.www.android.frame.utils.DateUtils;
import com.view.wheel.WheelView;
import com.view.wheel.adapter.ArrayWheelAdapter;
import com.view.wheel.listener.OnItemSelectedListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Description:日期选择控件
 */
public class DatePickerPopup extends BasePopupWindow implements View.OnClickListener {
    /**
     * Bound in initPopupView; every method below that touches a wheel needs that binding to have
     * happened first.
     */
    private WheelView dateWheel;
    private WheelView ampmWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    /**
     * Walks forward one day at a time in fillDateItems; after filling it holds the last listed
     * day.
     */
    private Calendar calendar;
    /**
     * Scratch values used only while one day label is being built.
     */
    private String dateText;
    private int day;
    private int month;

    /**
     * One label per day in date order, so a wheel row index is also the offset from the first
     * listed day.
     */
    private ArrayList<String> dateItems;
    private ArrayList<String> ampmItems;
    private ArrayList<String> hourItems;
    private ArrayList<String> minuteItems;

    /**
     * Row that received the "今天" label during filling; initPopupView uses it as the starting
     * selection.
     */
    private int todayIndex;
    private int selectedIndex;
    /**
     * These start at 0, matching setCurrentItem(0) on the time wheels, so confirming without
     * scrolling yields 上午, hour "1", minute "00", which parses as 01:00.
     */
    private int ampmIndex;
    private int hourIndex;
    private int minuteIndex;

    private ArrayList<Long> timestamps;

    private DateSelectListener listener;

    public DatePickerPopup(Activity context) {
        super(context, R.layout.pop_wheel, false);
        fillDateItems();
    }

    private void fillDateItems() {
        new Date().setTime(System.currentTimeMillis());
        calendar = Calendar.getInstance();

        timestamps = new ArrayList<>();
        dateItems = new ArrayList<>();
        //从两年前开始
        calendar.add(Calendar.YEAR, -2);
        // The day is advanced before labelling, so the 1460 labels start one day after the date
        // two years back, and today lands near the middle, at row 729 or 730 depending on leap
        // days.
        for (int i = 0; i < 1460; i++) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            //获取即时时间
            if (DateUtils.isSameDay(calendar, Calendar.getInstance())) {
                // Today is compared with a fresh Calendar on each pass, and its row gets a word
                // label instead of a date.
                dateItems.add("今天");
                todayIndex = i;
            } else {
                // Calendar months are zero-based, hence the +1; month and day are zero-padded so
                // every label has the fixed form yyyy年MM月dd日 that the confirm step parses.
                month = calendar.get(Calendar.MONTH) + 1;
                if (month < 10) {
                    dateText = "0" + month + "月";
                } else {
                    dateText = month + "月";
                }

                day = calendar.get(Calendar.DAY_OF_MONTH);
                if (day < 10) {
                    dateText += "0" + day + "日";
                } else {
                    dateText += day + "日";
                }

                dateItems.add(calendar.get(Calendar.YEAR) + "年" + dateText);
            }
        }
    }

    /**
     * dateWheel must already be bound by initPopupView. The index must lie within
     * 0..dateItems.size()-1.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Replaces both adapter and listener on each call, so this can reposition the day wheel at
        // any time after binding.
        dateWheel.setAdapter(new ArrayWheelAdapter(dateItems));
        dateWheel.setCyclic(false);
        dateWheel.setCurrentItem(selectedIndex);
        // Keeps selectedIndex in step with scrolling; onClick reads it to pick the label.
        dateWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                DatePickerPopup.this.selectedIndex = index;
            }
        });
    }

    @Override
    protected void initPopupView(View view) {
        // Ids wheel1 to wheel4 map in order to day, 上午/下午, hour and minute.
        TextView tvCancel = view.findViewById(R.id.cancel);
        TextView tvConfirm = view.findViewById(R.id.confirm);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        dateWheel = view.findViewById(R.id.wheel1);
        ampmWheel = view.findViewById(R.id.wheel2);
        hourWheel = view.findViewById(R.id.wheel3);
        minuteWheel = view.findViewById(R.id.wheel4);

        // Runs after the lookups above because each init method uses the wheel fields they set.
        setSelectedIndex(todayIndex);
        initAmPmWheel();
        initHourWheel();
        initMinuteWheel();
    }

    /**
     * 设置监听
     */
    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public void showPopup() {
        //显示Popupwindow
        show();
    }

    /**
     * Builds the 上午/下午 wheel. Index 1 (下午) adds 12 to the hour on confirm.
     */
    public void initAmPmWheel() {
        //创建上下午数据
        ampmItems = new ArrayList<>();
        //数据添加
        ampmItems.add("上午");
        ampmItems.add("下午");
        ampmWheel.setAdapter(new ArrayWheelAdapter(ampmItems));
        //设置不循环
        ampmWheel.setCyclic(false);
        // Starts on 上午, agreeing with ampmIndex's default of 0.
        ampmWheel.setCurrentItem(0);
        ampmWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                DatePickerPopup.this.ampmIndex = index;
            }
        });
    }

    /**
     * 初始化小时(1-12)
     */
    public void initHourWheel() {
        hourItems = new ArrayList<>();
        // Labels run "1" to "12", so row index is hour minus one; confirm parses the label text,
        // not the index.
        for (int i = 1; i <= 12; ++i) {
            hourItems.add(i + "");
        }
        hourWheel.setAdapter(new ArrayWheelAdapter(hourItems));
        hourWheel.setCyclic(false);
        hourWheel.setCurrentItem(0);
        hourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                DatePickerPopup.this.hourIndex = index;
            }
        });
    }

    /**
     * 初始化分钟
     */
    public void initMinuteWheel() {
        minuteItems = new ArrayList<>();
        for (int i = 0; i < 60; ++i) {
            // Two-digit labels "00" to "59" concatenate directly into the HHmm part of the parse
            // pattern.
            minuteItems.add("" + (i < 10 ? "0" + i : i));
        }
        minuteWheel.setAdapter(new ArrayWheelAdapter(minuteItems));
        minuteWheel.setCyclic(false);
        minuteWheel.setCurrentItem(0);
        minuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                DatePickerPopup.this.minuteIndex = index;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Cancel closes without calling the listener.
                dismissWithAnimation();
                break;

            case R.id.confirm:
                String dateStr = dateItems.get(selectedIndex);
                try {
                    // The word label cannot be parsed, so it is replaced by today's date in the
                    // same pattern the other labels use.
                    if (dateStr.equals("今天"))
                        dateStr = DateUtils.normalizeMillis(System.currentTimeMillis(), "yyyy年MM月dd日");


                    // Builds date + HH + mm. 上午 with hour "3" gives "03", 下午 with hour 3 gives
                    // "15", 上午 12 gives "00" and 下午 12 gives "12"; minute "05" then yields "...日1505".
                    Date workDateTime = DateUtils.parseDate(dateStr + String.format("%02d", Integer.valueOf(hourItems.get(hourIndex)) % 12 + (ampmIndex == 1 ? 12 : 0))
                            + minuteItems.get(minuteIndex), "yyyy年MM月dd日HHmm");
                    // The parsed Date is reformatted for the string argument; setListener must
                    // have been called before confirm.
                    listener.onDateSelected(DateUtils.formatDate(workDateTime, "yyyy-MM-dd HH:mm"), workDateTime);
                } catch (ParseException e) {
                    // On a parse failure the error is only printed, the listener is not called,
                    // and the popup still closes below.
                    e.printStackTrace();
                }

                dismissWithAnimation();
                break;
        }
    }

    /**
     * 时间选择监听接口
     */
    public interface DateSelectListener {
        /**
         * Receives the "yyyy-MM-dd HH:mm" text and the same moment as a Date.
         */
        void onDateSelected(String date, Date workDateTime);
    }

}
