/*
 * Turns raw accelerometer events into shake callbacks: exceedsThreshold reduces each event to an
 * accelerating flag, SampleQueue appends it to a time-limited window, and when the queue judges
 * the window to be shaking, the window is emptied and the listener is called once. Queue nodes
 * come from NodePool, a free list that reuses them instead of allocating one per event. Events
 * arrive only between start and stop, and stop clears the window, so a restart never sees old
 * samples.
 */
package com.lanredor.academy.nomo.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects phone shaking.
 */
public class ShakeDetector implements SensorEventListener {

    /**
     * Interface for shake callback.
     */
    public interface ShakeListener {
        void onShake();
    }

    private final ShakeListener listener;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private float threshold = 2.3f;
    private final SampleQueue samples = new SampleQueue();

    /**
     * Creates a ShakeDetector with the given listener as the callback.
     *
     * @param listener
     *            the {@link ShakeListener}
     */
    public ShakeDetector(ShakeListener listener) {
        this.listener = listener;
    }

    /**
     * Starts listening to accelerometer events.
     * <p>
     * Callbacks are delivered via {@link ShakeListener#onShake()} to the
     * listener passed to the constructor.
     * </p>
     *
     * @param manager
     *            the sensor manager
     * @return true if sensor is available, otherwise false
     */
    public boolean start(SensorManager manager) {
        // Repeat calls while registered do nothing and just report success; a device with no
        // accelerometer leaves everything null and returns false.
        if (accelerometer == null) {
            accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                this.sensorManager = manager;
                manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
            }
        }
        return accelerometer != null;
    }

    /**
     * Stops listening to accelerometer events.
     */
    public void stop() {
        if (accelerometer != null) {
            samples.clear();
            sensorManager.unregisterListener(this, accelerometer);
            sensorManager = null;
            accelerometer = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean accelerating = exceedsThreshold(event);
        long timestamp = event.timestamp;
        samples.add(timestamp, accelerating);
        if (samples.isShaking()) {
            // Clearing after firing means the same burst must rebuild a full window before it can
            // fire again.
            samples.clear();
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // ignore
    }

    /**
     * Divides each axis by 10 before comparing with 2.3, so at rest (about 9.8 on one axis) the
     * magnitude is 0.98, while (10, 15, 15) gives sqrt(1 + 2.25 + 2.25) ≈ 2.35 and counts as
     * accelerating.
     */
    private boolean exceedsThreshold(SensorEvent event) {
        float[] values = event.values;
        float ax = values[0] / 10.0F;
        float ay = values[1] / 10.0F;
        float az = values[2] / 10.0F;
        double magnitude = Math.sqrt(ax * ax + ay * ay + az * az);
        return magnitude > threshold;
    }

    static class SampleQueue {

        private SampleNode head;
        private SampleNode tail;
        private int size;
        private int shakeCount;
        private final NodePool pool = new NodePool();

        private static final long MIN_WINDOW_SIZE = 200000000L;
        /**
         * Expiry stops as soon as fewer than 4 samples remain, so it never takes the queue below 3
         * samples, however old they are.
         */
        private static final int MIN_QUEUE_SIZE = 4;

        void add(long timestamp, boolean shaking) {
            // samples older than 0.4s (in nanoseconds) expire
            long now = timestamp - 400000000L;
            removeExpired(now);
            SampleNode node = pool.obtain();
            node.timestamp = timestamp;
            node.shake = shaking;
            // Pooled nodes still carry their old next pointer, so it must be reset before the node
            // is linked as the tail.
            node.next = null;
            if (tail != null) {
                tail.next = node;
            }
            tail = node;
            if (head == null) {
                head = node;
            }
            size++;
            if (shaking) {
                shakeCount++;
            }
        }

        void clear() {
            while (head != null) {
                SampleNode oldHead = head;
                head = oldHead.next;
                pool.recycle(oldHead);
            }
            tail = null;
            size = 0;
            shakeCount = 0;
        }

        void removeExpired(long now) {
            // Removes samples strictly older than the cutoff, and shakeCount drops in step with
            // each accelerating sample removed.
            while (size >= MIN_QUEUE_SIZE && head != null && (now - head.timestamp) > 0) {
                SampleNode oldHead = head;
                if (oldHead.shake) {
                    shakeCount--;
                }
                size--;
                head = oldHead.next;
                if (head == null) {
                    tail = null;
                }
                pool.recycle(oldHead);
            }
        }

        /**
         * With 5 samples, size / 2 is 2 under integer division, so 3 must be accelerating; for
         * example, 5 samples over 0.25 s with the last 3 accelerating fires.
         */
        boolean isShaking() {
            // Needs the newest sample above threshold, a 0.2 s span, and more than half of the
            // samples in the window above threshold.
            return (tail != null)
                    && (head != null)
                    && tail.shake
                    && shakeCount > size / 2
                    && (tail.timestamp - head.timestamp) >= MIN_WINDOW_SIZE;
        }
    }

    static class SampleNode {
        long timestamp;
        boolean shake;
        SampleNode next;
    }

    /**
     * A LIFO free list that grows to the largest number of nodes ever live and never shrinks.
     */
    static class NodePool {
        private SampleNode head;

        SampleNode obtain() {
            SampleNode node = head;
            if (node == null) {
                node = new SampleNode();
            } else {
                head = node.next;
            }
            return node;
        }

        void recycle(SampleNode node) {
            node.next = head;
            head = node;
        }
    }
}
