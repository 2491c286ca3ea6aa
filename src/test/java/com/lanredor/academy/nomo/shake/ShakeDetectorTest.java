/*
 * Drives ShakeDetector with synthetic accelerometer readings through Robolectric's shadow
 * SensorManager and counts how often its callback fires. Each test starts the detector on a
 * freshly registered accelerometer. It then feeds samples 20 ms apart with gravity on z and a
 * chosen x, so the cases differ only in the x value, the timing and whether the detector is
 * stopped.
 */
package com.lanredor.academy.nomo.shake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShakeDetectorTest {

    private int shakes;
    /**
     * JUnit creates a new test instance per test, so the counter and the detector start fresh in
     * each one.
     */
    private final ShakeDetector detector = new ShakeDetector(() -> shakes++);
    private SensorManager manager;
    private Sensor accelerometer;

    @Before
    public void startOnTheAccelerometer() {
        manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added to the shadow manager before detector.start is handed that
        // manager.
        shadowOf(manager).addSensor(accelerometer);
        detector.start(manager);
    }

    /**
     * SensorEvent timestamps are in nanoseconds, so millis is multiplied by 1,000,000; y stays 0
     * and z carries 9.8 for gravity.
     */
    private void feed(long millis, float x) {
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer)
                .setValues(new float[]{x, 0f, 9.8f})
                .setTimestamp(millis * 1000000L)
                .build());
    }

    @Test
    public void shakeIsReportedOnceAfterAFifthOfASecondOfStrongAcceleration() {
        // 16 samples, at t = 0, 20, …, 300, each with x = 30.
        for (long t = 0; t <= 300; t += 20) {
            feed(t, 30f);
        }
        // 0.2 s reached at t=200; the queue is cleared, and the rest of the burst is too short.
        assertEquals(1, shakes);
    }

    @Test
    public void oneSharpBumpAfterLyingStillGivesNoShake() {
        for (long t = 0; t <= 500; t += 20) {
            feed(t, 0f);
        }
        // Set down hard: a single strong sample closes a window that is otherwise quiet.
        feed(520, 30f);
        assertEquals(0, shakes);
    }

    @Test
    public void gentleMovesAndAStoppedDetectorGiveNoShake() {
        // A full second of x = 15 must not count as a shake, while 30 does in the first test.
        for (long t = 0; t <= 1000; t += 20) {
            feed(t, 15f);
        }
        // After stop, the later 400 ms strong burst, longer than the 0.2 s that triggered the
        // first test, must reach no callback.
        detector.stop();
        for (long t = 1000; t <= 1400; t += 20) {
            feed(t, 30f);
        }
        assertEquals(0, shakes);
    }
}
