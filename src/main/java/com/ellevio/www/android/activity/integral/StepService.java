/*
 * Background step counter that listens to the hardware step sensor, keeps today's running total in
 * stepCount and writes it to StepTable periodically. onCreate registers a broadcast receiver,
 * registers the sensor on a worker thread, starts a self-restarting StepTimer and loads today's
 * stored count. The timer and several system broadcasts call saveSteps, and time broadcasts also
 * reload the count when the date changes. Clients bind and read the total through a Messenger.
 * saveSteps needs today and stepDao from loadToday; timer and broadcast callbacks reach the main
 * thread only after onCreate returns, by which time loadToday has run.
 */
package com.ellevio.www.android.activity.integral;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ellevio.www.android.frame.db.bean.StepBean;
import com.ellevio.www.android.frame.db.dao.StepTable;
import com.ellevio.www.android.frame.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StepService extends Service implements SensorEventListener {

    /**
     * Today's steps, which start from the stored value in loadToday and grow in onSensorChanged.
     */
    private int stepCount;

    /**
     * The yyyy-MM-dd date that stepCount belongs to, used as the key to look up and save the row.
     */
    private static String today;

    private SensorManager sensorManager;

    private BroadcastReceiver screenReceiver;

    /**
     * Set to 0 when a cumulative step counter is registered and 1 for a step detector. It stays -1
     * when neither exists, and then no sensor events arrive.
     */
    private static int sensorType = -1;

    /**
     * Timer length in milliseconds, 3000 by default, 10000 while the screen is off and back to
     * 3000 on unlock. A change only takes effect when startTimer next builds a StepTimer.
     */
    private static int interval = 3000;

    private boolean initialized;

    /**
     * With the counter sensor, the first reading after start is the baseline, and firstReading and
     * lastDelta turn its running total into per-event increments.
     */
    private int firstReading;

    private int lastDelta;

    private StepTimer timer;

    private Messenger messenger = new Messenger(new StepHandler());

    private StepTable stepDao;

    private void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SHUTDOWN);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case Intent.ACTION_SCREEN_OFF:
                        //调整时间间隔为10秒
                        StepService.interval = 1000 * 10;
                        break;
                    case Intent.ACTION_SHUTDOWN:
                        saveSteps();
                        break;
                    case Intent.ACTION_USER_PRESENT:
                        //调整时间间隔为3秒
                        StepService.interval = 1000 * 3;
                        break;
                    case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                        saveSteps();
                        break;
                    // Time broadcasts save first, so the count is stored under the old date before
                    // checkDateChange may switch today and reload.
                    case Intent.ACTION_DATE_CHANGED:
                    case Intent.ACTION_TIME_CHANGED:
                    case Intent.ACTION_TIME_TICK:
                        saveSteps();
                        checkDateChange();
                        break;
                }
            }
        };
        registerReceiver(screenReceiver, intentFilter);
    }

    //载入今日步数
    private void loadToday() {
        today = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
        stepDao = StepTable.getInstance();
        // With no row for today the count starts at zero; otherwise it resumes from the saved
        // value.
        StepBean step = stepDao.queryByRecordTime(today);
        if (step == null) {
            stepCount = 0;
        } else {
            stepCount = step.step;
        }
    }

    //检查日期更换
    private void checkDateChange() {
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        //检查时间是否是00:00, 如果是重新读取当日步数
        if (!"00:00".equals(now)) {
            String before = today;
            today = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
            if (!before.equals(today)) {
                loadToday();
            }
        } else {
            loadToday();
        }
    }

    private void initSensor() {
        if (sensorManager != null) {
            sensorManager = null;
        }
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            registerSensorListener();
        }
    }

    private void registerSensorListener() {

        // 计步传感器类型(如手机没有第一种则用第二种)
        Sensor stepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        Sensor stepDetector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);

        // The counter sensor is preferred, and the detector is used only when the device has no
        // counter.
        if (stepCounter != null) {
            sensorType = 0;
            sensorManager.registerListener(
                    this, stepCounter, SensorManager.SENSOR_DELAY_NORMAL);
        } else if (stepDetector != null) {
            sensorType = 1;
            sensorManager.registerListener(
                    this, stepDetector, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private class StepHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 客户端请求当前步数, 以 what = 1 的消息回复
                case 0:
                    try {
                        Messenger clientMessenger = msg.replyTo;
                        Message message = Message.obtain(null, 1);
                        Bundle bundle = new Bundle();
                        bundle.putInt("steps", StepService.this.stepCount);
                        message.setData(bundle);
                        clientMessenger.send(message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerScreenReceiver();
        // Because sensor setup runs on its own thread, sensorManager and sensorType may still be
        // unset when onCreate returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initSensor();
            }
        }).start();
        startTimer();
        loadToday();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        unregisterReceiver(screenReceiver);
        // The sensor and the self-restarting timer stop with the service; onCreate starts both
        // again when the service is started anew.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        timer.cancel();
    }

    private void startTimer() {
        // 启动计时器
        timer = new StepTimer(interval, 1000);
        timer.start();
    }

    private void saveSteps() {
        // Updates today's row when one exists, keeping its ids and isRecord values, and inserts a
        // new row otherwise. A ParseException from either call is printed and that save is
        // skipped.
        StepBean stepBean = stepDao.queryByRecordTime(today);
        if (stepBean == null) {
            try {
                stepDao.insertStep(stepCount);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            try {
                stepDao.updateStep(stepBean.ids, stepCount, stepBean.isRecord);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 计时器
     */
    private class StepTimer extends CountDownTimer {

        public StepTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Each run saves once and then builds a new timer from the current interval, so saving
            // repeats every interval milliseconds until onDestroy cancels it.
            timer.cancel();
            saveSteps();
            startTimer();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (sensorType == 0) {
            // The counter reports the total step count as a float, and only the change since the
            // previous event is added. For example, readings of 5000, 5003 and 5010 set a baseline
            // of 5000, then delta 3 adds 3, then delta 10 adds 10 - 3 = 7.
            int steps = (int) event.values[0];
            if (!initialized) {
                initialized = true;
                firstReading = steps;
            } else {
                int delta = steps - firstReading;
                stepCount += (delta - lastDelta);
                lastDelta = delta;
            }
        } else if (sensorType == 1) {
            // The detector sends an event with value 1.0 for each step.
            if (event.values[0] == 1.0) {
                stepCount++;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
