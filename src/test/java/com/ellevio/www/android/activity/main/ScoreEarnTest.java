package com.ellevio.www.android.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.ellevio.www.android.TestSupport;
import com.ellevio.www.android.activity.integral.StepService;
import com.ellevio.www.android.frame.bean.integral.IntegralListBean;
import com.ellevio.www.android.frame.bean.user.UserInfoBean;
import com.ellevio.www.android.frame.cache.SeqIdUtils;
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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.HashMap;

/** Tab 0 earns score on the server: the daily welcome score, and the step gain over yesterday. */
@RunWith(RobolectricTestRunner.class)
public class ScoreEarnTest {

    @Before
    public void setUp() {
        TestSupport.server();
        DbInitializer.getInstance().createAllTables();
        UserInfoBean u = new UserInfoBean();
        u.uid = "10001";
        SeqIdUtils.saveUserInfo(u);
    }

    /** The newest row of user 10001's score log on the server. */
    private static IntegralListBean newestLog() {
        HashMap<String, Object> p = new HashMap<>();
        p.put("api_type", "User");
        p.put("api_method", "scoreLogList");
        p.put("api_sign", ApiSigner.Hasher.hash("UserscoreLogList"));
        p.put("uid", "10001");
        return ApiClient.getInstance().getIntegralList(p).toBlocking().first().data.list.get(0);
    }

    @Test
    public void welcomeScoreWhenTabZeroFirstShows() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.waitFor(() -> newestLog().type_biz == 1);
        assertEquals(121, newestLog().score);
    }

    @Test
    public void stepGainOverYesterdayIsReportedAndMarked() throws Exception {
        long now = System.currentTimeMillis();
        ContentValues yesterday = new ContentValues();
        yesterday.put("record_time", DateUtils.normalizeMillis(now - 86400000L, "yyyy-MM-dd"));
        yesterday.put("record_status", 1);
        yesterday.put("step_count", 5000);
        LfyxDbHelper.getInstance().getWritableDatabase().insert("t_step", null, yesterday);
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sm);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);

        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(StepService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // today has no row yet: tab 0 reads the counter once
        TestSupport.waitFor(() -> newestLog().type_biz == 1);
        assertEquals(1, sensors.getListeners().size());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{6200}).build());
        TestSupport.waitFor(() -> newestLog().type_biz == 4);
        assertEquals("走了1200步,继续保持健康的生活方式。", newestLog().remark);

        String today = DateUtils.normalizeMillis(now, "yyyy-MM-dd");
        TestSupport.waitFor(() -> StepTable.getInstance().queryByRecordTime(today).isRecord);
        assertEquals(6200, StepTable.getInstance().queryByRecordTime(today).step);
    }
}
