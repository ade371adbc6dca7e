/*
 * Tests the score-log screen and the step-counting service under Robolectric. The first test
 * starts the local test server, logs a user in, opens IntegralActivity and waits for its list to
 * fill, then checks the header score, the first row and the explain link. The second test makes
 * the database tables and registers a step-counter sensor with the shadow sensor manager. It then
 * feeds readings to StepService and reads today's t_step row once the main looper has idled past
 * the save.
 */
package com.ellevio.www.android.activity.integral;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.TestSupport;
import com.ellevio.www.android.frame.db.DbInitializer;
import com.ellevio.www.android.frame.db.dao.StepTable;
import com.ellevio.www.android.frame.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

/** The score log against the server, and StepService counting from the step sensor into t_step. */
@RunWith(RobolectricTestRunner.class)
public class IntegralTest {

    @Test
    public void scoreLogShowsScoreAndRowsNewestFirst() {
        // The server and the login come first, because the list is filled from the server for the
        // logged-in user.
        TestSupport.server();
        TestSupport.login("10001");

        IntegralActivity a = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler);
        // The log arrives asynchronously, so the assertions wait until the adapter holds all 7
        // rows.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("120", ((TextView) a.findViewById(R.id.tv_integral)).getText().toString());
        // Measuring and laying out the list at 1080x1920 makes RecyclerView bind its visible rows;
        // without it findViewHolderForAdapterPosition(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("兑换消费", ((TextView) first.itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("-1", ((TextView) first.itemView.findViewById(R.id.tv_integral)).getText().toString());

        a.findViewById(R.id.tv_explain).performClick();
        assertEquals(IntegralExplainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stepServiceCountsSensorStepsIntoToday() throws Exception {
        // The service writes into t_step, so the tables must exist before it is created.
        DbInitializer.getInstance().createAllTables();
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sm);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);

        StepService service = Robolectric.buildService(StepService.class).create().get();
        // Readings sent before the service registers its listener would reach no one, so the test
        // waits for the registration.
        TestSupport.waitFor(() -> sensors.hasListener(service, counter));
        // the counter's first value is the base; later values add their rise
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{5000}).build());
        // Worked numbers: 5000 is the base, 5003 adds 3 and 5010 adds 7, so today's total should
        // be 10.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{5003}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{5010}).build());
        // saved when the 3 s round ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Today's key is the current time formatted as yyyy-MM-dd, the form the t_step row is
        // looked up by.
        String today = DateUtils.normalizeMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        assertEquals(10, StepTable.getInstance().queryByRecordTime(today).step);
    }
}
