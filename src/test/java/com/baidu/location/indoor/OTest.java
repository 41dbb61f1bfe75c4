/*
 * Robolectric tests that start an o with a callback recording (length, heading, time) for each
 * call. They feed shadow accelerometer and orientation events every 30 ms of real time and then
 * assert on o's counters, callbacks and listener registrations. The tests sleep between samples,
 * so each one takes a few seconds.
 */
package com.baidu.location.indoor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The step detector under Robolectric's sensor manager, fed in real time (its timer samples every 30 ms). */
@RunWith(RobolectricTestRunner.class)
public class OTest {
    private final Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor orient = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
    /**
     * A copy-on-write list, so the test thread can iterate while callbacks append from another
     * thread.
     */
    private final List<double[]> steps = new CopyOnWriteArrayList<>();
    private ShadowSensorManager sensors;

    @Before
    public void addSensors() {
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accel);
        sensors.addSensor(orient);
    }

    private o start() {
        // Element 2 holds the wall-clock time, used to check spacing between callbacks.
        o detector = new o(RuntimeEnvironment.getApplication(), (length, heading) -> steps.add(new double[]{length, heading, System.currentTimeMillis()}));
        detector.a();
        return detector;
    }

    /** Every 30 ms one accelerometer sample (at rest 9.8, a 90 ms peak of `peak` every `period` samples) and one azimuth. */
    private void feed(float peak, int period, float azimuth, int samples) throws InterruptedException {
        for (int i = 0; i < samples; i++) {
            // Three samples of peak (90 ms) each period: with period 17, samples 0-2 are high and
            // 3-16 are 9.8, one cycle per 510 ms.
            float z = i % period < 3 ? peak : 9.8f;
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel)
                    .setValues(new float[]{0, 0, z}).setTimestamp(System.nanoTime()).build(), accel);
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orient)
                    .setValues(new float[]{azimuth, 0, 0}).setTimestamp(System.nanoTime()).build(), orient);
            Thread.sleep(30);
        }
    }

    private void assertSteps(o detector, int min, int max, double heading) {
        assertTrue("steps " + detector.d(), detector.d() >= min && detector.d() <= max);
        // d() must equal the number of callbacks received, with no count that skipped the
        // callback.
        assertEquals(detector.d(), steps.size());
        for (double[] step : steps) {
            assertTrue("length " + step[0], step[0] >= 0.5 && step[0] <= 0.85);
            assertEquals(heading, step[1], 0.1);
        }
        assertEquals(heading, detector.e(), 0.1);
    }

    @Test
    public void walkingCountsStepsWithLengthAndHeadingUntilStopped() throws Exception {
        o detector = start();
        assertTrue(sensors.hasListener(detector.b, accel));
        assertTrue(sensors.hasListener(detector.b, orient));
        // 25 resting samples come first; then 100 samples at period 17 hold peaks at samples 0,
        // 17, 34, 51, 68 and 85, six in all, so 4 to 6 are accepted.
        feed(9.8f, 17, 90, 25);
        feed(15f, 17, 90, 100);
        assertSteps(detector, 4, 6, 90);

        Timer timer = detector.timer;
        detector.b();
        assertFalse(sensors.hasListener(detector.b));
        assertNull(detector.timer);
        try {
            // java.util.Timer throws IllegalStateException on schedule once cancelled, which shows
            // b() cancelled the old timer.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1);
            fail("timer still running");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void nothingBeforeTwentySamplesStillIsNoStepStepsAreSpacedHeadingWraps() throws Exception {
        o detector = start();
        // Ten resting samples, then the asserted values of d() and c(), before more samples and
        // the call to f().
        feed(9.8f, 17, 350, 10);
        assertEquals(-1, detector.d());
        assertEquals(1, detector.c());
        feed(9.8f, 17, 350, 30);
        detector.f();
        feed(9.8f, 17, 350, 40);
        assertEquals(0, detector.d());
        assertEquals(0, detector.c());
        // peaks every 150 ms: steps at least 440 ms apart; the azimuth is approached the short way (through 0)
        feed(15f, 5, 350, 60);
        assertSteps(detector, 2, 5, 350);
        for (int i = 1; i < steps.size(); i++) {
            // 430 rather than 440 leaves room for timing jitter between the callback and the clock
            // read.
            assertTrue(steps.get(i)[2] - steps.get(i - 1)[2] >= 430);
        }
        assertEquals(1, detector.c());
        detector.b();
    }

    @Test
    public void zeroAzimuthsDropTheOrientationSensorAndReportNoSteps() throws Exception {
        o detector = start();
        // All 25 orientation samples report azimuth 0.
        feed(9.8f, 17, 0, 25);
        assertFalse(sensors.hasListener(detector.b, orient));
        assertTrue(sensors.hasListener(detector.b, accel));
        feed(15f, 17, 0, 60);
        assertTrue(detector.d() >= 2);
        // d() still rises while no callback is made.
        assertTrue(steps.isEmpty());
        detector.b();
    }
}
