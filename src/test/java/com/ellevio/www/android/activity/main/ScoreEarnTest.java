/*
 * Tests the score the server records after HomeActivity starts: the daily welcome score and a step
 * award. setUp starts the test server, makes the tables and logs in user 10001; newestLog reads
 * entry 0 of that user's score log. The step test drives HomeActivity and StepService through a
 * single shadow step sensor. Because the app only asks for the service to start,
 * hostStartsAskedService builds the requested service and keeps it in service. The last test
 * destroys a service and checks that it neither listens nor saves.
 */
package com.ellevio.www.android.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.ellevio.www.android.TestSupport;
import com.ellevio.www.android.activity.integral.StepService;
import com.ellevio.www.android.frame.bean.integral.IntegralListBean;
import com.ellevio.www.android.frame.db.DbInitializer;
import com.ellevio.www.android.frame.db.LfyxDbHelper;
import com.ellevio.www.android.frame.db.dao.StepTable;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.utils.ApiSigner;
import com.ellevio.www.android.frame.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Tab 0 earns score on the server: the daily welcome score, and the step gain over yesterday. */
@RunWith(RobolectricTestRunner.class)
public class ScoreEarnTest {
    /**
     * The StepService last built by hostStartsAskedService; null until the app has asked for one.
     */
    private StepService service;

    @Before
    public void setUp() {
        TestSupport.server();
        DbInitializer.getInstance().createAllTables();
        TestSupport.login("10001");
    }

    /** The newest row of user 10001's score log on the server. */
    private static IntegralListBean newestLog() {
        HashMap<String, Object> p = new HashMap<>();
        p.put("api_type", "User");
        p.put("api_method", "scoreLogList");
        p.put("api_sign", ApiSigner.Hasher.hash("UserscoreLogList"));
        p.put("uid", "10001");
        // Entry 0 is the newest, because the log comes newest first; an empty log throws here.
        return ApiClient.getInstance().getIntegralList(p).toBlocking().first().data.list.get(0);
    }

    /** The host starts StepService as soon as the app asks for it. */
    private void hostStartsAskedService() {
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // With no pending start request the field keeps its earlier value.
        if (asked != null) {
            service = Robolectric.buildService(StepService.class, asked).create().get();
        }
    }

    @Test
    public void welcomeScoreOnTheDaysFirstStartOnly() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The welcome award is posted in the background, so the test polls for a newest entry of
        // type_biz 1.
        TestSupport.waitFor(() -> newestLog().type_biz == 1);
        // After the welcome award the newest entry's score must be 121.
        assertEquals(121, newestLog().score);

        // the same day's second start: its requests run before setup returns, and the repeat is refused
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
        } finally {
            RxJavaHooks.reset();
        }
        // The score is still 121, which shows that the second award of the day was refused.
        assertEquals(121, newestLog().score);
    }

    @Test
    public void stepsTheServiceCountedOneDayLeaveTheNextDaysGain() throws Exception {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sm);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);

        // day 1: tab 0 reads the counter once into today's row, then the service counts on from it
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The helper is called once before the first reading and once after it, so a service start
        // asked for at either point is picked up.
        hostStartsAskedService();
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{6200}).build());
        hostStartsAskedService();
        // Copied into a local variable that never changes, so the lambda can capture it.
        StepService counting = service;
        TestSupport.waitFor(() -> sensors.hasListener(counting, counter));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{6200}).build());
        // Worked numbers: the tab's single reading stored 6200, the service takes 6200 as its
        // base, and 6300 adds 100, so today's row should hold 6300.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{6300}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the service's 3 s save
        long now = System.currentTimeMillis();
        String today = DateUtils.normalizeMillis(now, "yyyy-MM-dd");
        assertEquals(6300, StepTable.getInstance().queryByRecordTime(today).step);
        // Day 1 earns nothing, so no toast appears.
        assertNull(ShadowToast.getLatestToast());

        // day 2: that row is yesterday's; the counter has gone on to 7500
        LfyxDbHelper.getInstance().getWritableDatabase().execSQL("UPDATE t_step SET record_time = ?",
                new Object[]{DateUtils.normalizeMillis(now - 86400000L, "yyyy-MM-dd")});
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Worked numbers: 7500 minus yesterday's 6300 gives the 1200 steps that the award's remark
        // names.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{7500}).build());
        TestSupport.waitFor(() -> newestLog().type_biz == 4);
        assertEquals("走了1200步,继续保持健康的生活方式。", newestLog().remark);
        // The test waits until today's row is marked as recorded, then checks that it holds the
        // counter's 7500.
        TestSupport.waitFor(() -> StepTable.getInstance().queryByRecordTime(today).isRecord);
        assertEquals(7500, StepTable.getInstance().queryByRecordTime(today).step);
    }

    @Test
    public void aServiceTheSystemDestroysCountsAndSavesNoMore() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        ServiceController<StepService> controller = Robolectric.buildService(StepService.class).create();
        TestSupport.waitFor(() -> sensors.hasListener(controller.get(), counter));

        // Destroying the service must unregister its listener. After idling past the 3 s round, no
        // row exists for today, so nothing was saved.
        controller.destroy();
        assertFalse(sensors.hasListener(controller.get(), counter));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(StepTable.getInstance().queryByRecordTime(DateUtils.normalizeMillis(System.currentTimeMillis(), "yyyy-MM-dd")));
    }
}
