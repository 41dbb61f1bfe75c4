/*
 * Counts walking steps from accelerometer samples and reports, for each detected step, an
 * estimated stride length and a heading to the registered callback. The public a() registers the
 * sensor listener b for the accelerometer and orientation sensors and starts a timer running a
 * StepDetectTask. b() undoes both. detectStep works on the latest values held in lastAccel and
 * lastOrientation. It keeps a 31-sample magnitude window for the motion flag and a 6-sample ring
 * for peak detection, then calls the listener's a(stepLength, heading). c(), d() and f() are
 * synchronized on the instance.
 */
package com.baidu.location.indoor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.baidu.location.indoor.mapversion.HeadingFusion;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class o {
    Timer timer;
    private boolean started;
    /**
     * detectStep, c() and d() treat any value below 20 as not ready: they return early, or return
     * 1 and -1 respectively.
     */
    int accelCount;
    int orientationCount;
    private final long updatePeriod;
    boolean feedFusion;
    private boolean useFusedHeading;
    private boolean fusionSwitched;
    /**
     * Rewritten at the end of each full 31-sample window in detectStep. It stays 0 only while it
     * was already 0 and the window's variance is under 0.3.
     */
    volatile int motionState;
    /**
     * OR of the flags added since the last f() call, starting at 1. Adding flag 0 changes nothing,
     * so only flag 1 is ever recorded.
     */
    private int motionFlags;
    /**
     * Per-axis low-pass state used by highPass, starting at zero.
     */
    private float[] gravity;
    float[] lastAccel;
    double[] lastOrientation;
    private int windowSize;
    /**
     * Circular window of windowSize entries. Its variance is taken each time windowIndex wraps,
     * i.e. every 31 detectStep passes after warm-up.
     */
    private double[] magnitudes;
    private int windowIndex;
    /**
     * Ring of the last six magnitudes. recentIndex is the slot the next value fills.
     */
    private double[] recent;
    private int recentIndex;
    private long lastStepTime;
    private int stepCount;
    /**
     * detectStep passes since the last step, reset to 1 on each step. Only values 1 to 39 let the
     * stride be derived from the magnitude swing.
     */
    private int samplesSinceStep;
    private double E;
    /**
     * Peak and trough of the magnitude since the last step; both are reset to the step's own
     * sample.
     */
    private double maxMagnitude;
    private double minMagnitude;
    /**
     * Bounds for the stride: every computed length is clamped into 0.5 to 0.85.
     */
    private double minStepLength;
    private double lastStepLength;
    private double maxStepLength;
    private double stepFactor;
    private int L;
    /**
     * Added to every reported heading. Nothing in this class changes it from 0.
     */
    private float headingOffset;
    int azimuthCount;
    int azimuthIndex;
    double[] azimuths;
    /**
     * Together with a fused heading, gates whether detectStep calls the listener.
     */
    boolean azimuthsValid;
    /**
     * Last reported heading in degrees, -1 until the first step, returned by e().
     */
    private double lastHeading;
    /**
     * Seven or nine '0'/'1' characters built by readSensorFlags, or null if that lookup failed.
     * Returned by h().
     */
    private String sensorFlags;
    public SensorEventListener b;
    /**
     * A step needs one of the five previous magnitudes to exceed the newest by more than this
     * value.
     */
    private double peakThreshold;
    /**
     * Minimum milliseconds between two counted steps.
     */
    private int minStepInterval;
    SensorManager sensorManager;
    private int samplingRate;
    private Sensor accelerometer;
    Sensor orientationSensor;
    private Sensor gyroscope;
    private a listener;

    private o(Context context, int samplingRate) {
        updatePeriod = 30L;
        feedFusion = true;
        useFusedHeading = false;
        fusionSwitched = false;
        motionState = 1;
        motionFlags = 1;
        gravity = new float[3];
        lastAccel = new float[]{0.0F, 0.0F, 0.0F};
        lastOrientation = new double[]{0.0, 0.0, 0.0};
        windowSize = 31;
        magnitudes = new double[windowSize];
        windowIndex = 0;
        recent = new double[6];
        recentIndex = 0;
        lastStepTime = 0L;
        stepCount = 0;
        samplesSinceStep = 0;
        E = 0.0;
        maxMagnitude = 0.0;
        minMagnitude = 100.0;
        minStepLength = 0.5;
        lastStepLength = minStepLength;
        maxStepLength = 0.85;
        stepFactor = 0.42;
        L = -1;
        headingOffset = 0.0F;
        azimuthCount = 20;
        azimuthIndex = 0;
        azimuths = new double[azimuthCount];
        azimuthsValid = false;
        lastHeading = -1.0;
        sensorFlags = null;
        b = new StepSensorListener(this);
        peakThreshold = 1.6;
        minStepInterval = 440;
        // Any exception here is swallowed. The sensor fields stay null, and a() then registers
        // nothing for them.
        try {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            this.samplingRate = samplingRate;
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            // The gyroscope is only looked up when HeadingFusion reports itself enabled.
            if (HeadingFusion.isEnabled()) {
                gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            }
            readSensorFlags();
        } catch (Exception ignored) {}
    }

    public o(Context context, a listener) {
        this(context, SensorManager.SENSOR_DELAY_GAME);
        this.listener = listener;
    }

    // Moves an angle towards a target along the shorter arc by the given factor.
    double turnTowards(double from, double to, double factor) {
        double delta = to - from;
        // Example: from 350 to 10 gives delta -340, wrapped to +20. With factor 0.5 the result is
        // 360, which is not wrapped back into range.
        if (delta < -180.0) {
            delta += 360.0;
        } else if (delta > 180.0) {
            delta -= 360.0;
        }
        return from + factor * delta;
    }

    // Sample variance of the values.
    private double variance(double[] values) {
        int i = 0;
        double sumSquares = 0.0;
        int length = values.length;
        double sum = 0.0;
        for (int idx = 0; idx < length; idx++) {
            sum += values[idx];
        }
        double mean = sum / length;
        for (; i < length; i++) {
            sumSquares += (values[i] - mean) * (values[i] - mean);
        }
        // Divides by n-1, so with the 31-entry magnitude window the divisor is 30.
        length--;
        return sumSquares / length;
    }

    private void addRecent(double magnitude) {
        // Fills the slot at recentIndex and then advances it, wrapping 5 back to 0. The slot just
        // before recentIndex therefore holds the newest magnitude.
        recent[recentIndex % 6] = magnitude;
        recentIndex++;
        recentIndex %= 6;
    }

    private synchronized void addMotionFlag(int flag) {
        // Passing 0 leaves motionFlags unchanged.
        motionFlags = flag | motionFlags;
    }

    // High-pass filter: subtracts the low-pass (gravity) estimate from the sample.
    float[] highPass(float ax, float ay, float az) {
        float[] result = new float[3];
        // Exponential smoothing that keeps 0.8 of the old estimate. Starting from zero, ax=10
        // gives gravity about 2 and a result about 8; a steady input drives the result toward 0.
        gravity[0] = gravity[0] * 0.8F + 0.19999999F * ax;
        gravity[1] = gravity[1] * 0.8F + 0.19999999F * ay;
        gravity[2] = 0.8F * gravity[2] + 0.19999999F * az;
        result[0] = ax - gravity[0];
        result[1] = ay - gravity[1];
        result[2] = az - gravity[2];
        return result;
    }

    // True if any of the five previous magnitudes exceeds the newest one by more than the threshold.
    private boolean droppedBy(double threshold) {
        for (int i = 1; i <= 5; i++) {
            // The extra +6 terms keep the modulo operand non-negative. Example: with recentIndex
            // 2, slot 1 (newest) is compared against slots 0, 5, 4, 3 and 2.
            if (recent[(recentIndex - 1 - i + 6 + 6) % 6] - recent[(recentIndex - 1 + 6) % 6] > threshold) {
                return true;
            }
        }
        return false;
    }

    final boolean hasNonZeroAzimuth() {
        boolean nonZero = false;
        for (int i = 0; i < azimuthCount; i++) {
            // Only values above 1e-7 count, so a buffer of zeros or negatives returns false.
            if (azimuths[i] > 1e-07) {
                nonZero = true;
                break;
            }
        }
        return nonZero;
    }

    // Builds a string of '0'/'1' flags telling which of the known sensor types are present.
    private void readSensorFlags() {
        try {
            List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
            HashMap<Integer, Integer> map = new HashMap<>();
            int i = 0;
            map.put(Sensor.TYPE_ACCELEROMETER, 0);
            map.put(Sensor.TYPE_LINEAR_ACCELERATION, 1);
            map.put(Sensor.TYPE_GRAVITY, 2);
            map.put(Sensor.TYPE_GYROSCOPE, 3);
            map.put(Sensor.TYPE_MAGNETIC_FIELD, 4);
            map.put(Sensor.TYPE_ROTATION_VECTOR, 5);
            map.put(Sensor.TYPE_PRESSURE, 6);
            // On API 18 and later two uncalibrated types extend the string to nine characters;
            // otherwise it has seven. Example: a device listing only an accelerometer and a
            // gyroscope yields "100100000".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                map.put(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED, 7);
                map.put(Sensor.TYPE_GYROSCOPE_UNCALIBRATED, 8);
            }
            int size = map.size();
            char[] flags = new char[size];
            for (; i < size; i++) {
                flags[i] = '0';
            }
            for (Sensor sensor : sensorList) {
                int type = sensor.getType();
                if (map.get(type) == null) {
                    continue;
                }
                int position = map.get(type);
                if (position >= size) {
                    continue;
                }
                flags[position] = '1';
            }
            sensorFlags = new String(flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopFeedingFusion() {
        feedFusion = false;
    }

    // Step detection on the accelerometer magnitude; reports step length and heading on each step.
    final void detectStep() {
        // Nothing is recorded or counted until accelCount reaches 20.
        if (accelCount < 20) {
            return;
        }
        long now = System.currentTimeMillis();
        float[] accel = new float[3];
        // Works on copies so that writes to lastAccel and lastOrientation after this point do not
        // change this pass.
        float[] latestAccel = lastAccel;
        int fused = 0;
        System.arraycopy(latestAccel, 0, accel, 0, 3);
        double[] orientation = new double[3];
        System.arraycopy(lastOrientation, 0, orientation, 0, 3);
        double magnitude = Math.sqrt(accel[0] * accel[0] + accel[1] * accel[1] + accel[2] * accel[2]);
        magnitudes[windowIndex] = magnitude;
        addRecent(magnitude);
        samplesSinceStep++;
        // Because of the else-if, a sample that raises the maximum is not also tested against the
        // minimum.
        if (magnitude > maxMagnitude) {
            maxMagnitude = magnitude;
        } else if (magnitude < minMagnitude) {
            minMagnitude = magnitude;
        }
        windowIndex++;
        if (windowIndex == windowSize) {
            windowIndex = 0;
            double variance = variance(magnitudes);
            if (motionState == 0 && variance < 0.3) {
                addMotionFlag(0);
                motionState = 0;
            } else {
                addMotionFlag(1);
                motionState = 1;
            }
        }
        // A step needs more than 440 ms since the last one and a drop of more than 1.6 within the
        // last six magnitudes.
        if (now - lastStepTime > minStepInterval && droppedBy(peakThreshold)) {
            stepCount++;
            lastStepTime = now;
            double heading = orientation[0];
            double rawHeading = orientation[0];
            // The fused heading is used only when all three conditions hold. A NaN or negative
            // fused value falls back to orientation[0], but fused stays 1, so the listener is
            // still called.
            if (feedFusion && useFusedHeading && HeadingFusion.isEnabled()) {
                heading = HeadingFusion.orientation()[0];
                if (Double.isNaN(heading) || heading < 0.0) {
                    heading = orientation[0];
                }
                fused = 1;
            }
            double stepLength;
            // Stride is the fourth root of the swing times 0.42, clamped. A swing of 4 gives about
            // 0.594, 16 gives 0.84, and 0 gives 0.5. After 40 or more passes, the minimum of 0.5
            // is used.
            if (samplesSinceStep < 40 && samplesSinceStep > 0) {
                lastStepLength = Math.sqrt(Math.sqrt(maxMagnitude - minMagnitude)) * stepFactor;
                if (lastStepLength > maxStepLength) {
                    stepLength = maxStepLength;
                    lastStepLength = stepLength;
                } else if (lastStepLength < minStepLength) {
                    stepLength = minStepLength;
                    lastStepLength = stepLength;
                }
            } else {
                stepLength = minStepLength;
                lastStepLength = stepLength;
            }
            double finalHeading = heading + headingOffset;
            // Wraps once in each direction: a heading of 350 with offset 20 becomes 10.
            if (finalHeading > 360.0) {
                finalHeading -= 360.0;
            }
            if (finalHeading < 0.0) {
                finalHeading += 360.0;
            }
            // The step's sample becomes the start of the next swing.
            samplesSinceStep = 1;
            maxMagnitude = magnitude;
            minMagnitude = magnitude;
            lastHeading = finalHeading;
            // stepCount and lastHeading are updated regardless; the callback needs azimuthsValid
            // or a fused heading.
            if (azimuthsValid || fused != 0) {
                listener.a(lastStepLength, finalHeading);
            }
        }
    }

    /**
     * Does nothing while started. The timer thread is non-daemon and first fires after 500 ms,
     * then every 30 ms. A failed registration clears feedFusion.
     */
    public void a() {
        if (!this.started) {
            if (accelerometer != null) {
                try {
                    sensorManager.registerListener(b, accelerometer, samplingRate);
                } catch (Exception e) {
                    feedFusion = false;
                }
                timer = new Timer("UpdateData", false);
                StepDetectTask task = new StepDetectTask(this);
                timer.schedule(task, 500L, updatePeriod);
                this.started = true;
            }
            if (orientationSensor != null) {
                try {
                    sensorManager.registerListener(b, orientationSensor, samplingRate);
                } catch (Exception e) {
                    feedFusion = false;
                }
            }
        }
    }

    /**
     * The first enable after each start clears feedFusion. fusionSwitched blocks a repeat until
     * b() resets it.
     */
    public void a(boolean enabled) {
        this.useFusedHeading = enabled;
        if (enabled && !fusionSwitched) {
            stopFeedingFusion();
            fusionSwitched = true;
        }
    }

    /**
     * Unregisters b from every sensor, resets HeadingFusion if enabled, and discards the timer so
     * a() can create a new one.
     */
    public void b() {
        if (this.started) {
            try {
                sensorManager.unregisterListener(b);
            } catch (Exception ignored) {}
            if (HeadingFusion.isEnabled()) {
                HeadingFusion.reset();
            }
            timer.cancel();
            timer.purge();
            timer = null;
            this.started = false;
            fusionSwitched = false;
        }
    }

    /**
     * Returns 1 during warm-up; otherwise returns the flags accumulated since the last f().
     */
    public synchronized int c() {
        if (accelCount < 20) {
            return 1;
        }
        return motionFlags;
    }

    /**
     * Returns -1 during warm-up; otherwise returns the steps counted since construction.
     */
    public synchronized int d() {
        if (accelCount < 20) {
            return -1;
        }
        return stepCount;
    }

    public double e() {
        return lastHeading;
    }

    public synchronized void f() {
        motionFlags = 0;
    }

    public boolean g() {
        return useFusedHeading;
    }

    protected String h() {
        return sensorFlags;
    }

    /**
     * Receives the clamped stride length and the wrapped heading in degrees from detectStep.
     */
    public interface a {
        void a(double stepLength, double heading);
    }
}
