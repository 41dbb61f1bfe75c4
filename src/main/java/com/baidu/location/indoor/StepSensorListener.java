/*
 * Sorts sensor events by type and writes results into the owner's shared fields. Orientation,
 * gyroscope and accelerometer samples are forwarded to HeadingFusion as types 5, 4 and 1, but only
 * when the owner's feedFusion flag is set and HeadingFusion is enabled. Orientation azimuths fill
 * the owner's ring buffer. Accelerometer samples are high-passed and drive a two-state motion
 * flag.
 */
package com.baidu.location.indoor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.baidu.location.indoor.mapversion.HeadingFusion;

class StepSensorListener implements SensorEventListener {
    final o detector;

    StepSensorListener(o owner) {
        detector = owner;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        if (type != Sensor.TYPE_ACCELEROMETER) {
            switch (type) {
                case Sensor.TYPE_ORIENTATION:
                    {
                        // Works on a copy, so the buffer and HeadingFusion keep this sample's own
                        // numbers.
                        float[] values = event.values.clone();
                        if (detector.feedFusion && HeadingFusion.isEnabled()) {
                            HeadingFusion.feed(5, values, event.timestamp);
                        }
                        detector.azimuths[detector.azimuthIndex] = values[0];
                        detector.azimuthIndex++;
                        // The index wraps at azimuthCount: with a count of 10, writing slot 9
                        // moves it to 10, which resets it to 0.
                        if (detector.azimuthIndex == detector.azimuthCount) {
                            detector.azimuthIndex = 0;
                        }
                        // Because of the pre-increment, the first 19 samples only fill the buffer;
                        // from the 20th on, each sample also runs the check and updates
                        // lastOrientation.
                        if (++detector.orientationCount >= 20) {
                            // Drop the orientation sensor if it only delivers zero azimuths.
                            detector.azimuthsValid = detector.hasNonZeroAzimuth();
                            if (!detector.azimuthsValid) {
                                detector.sensorManager.unregisterListener(detector.b, detector.orientationSensor);
                            }
                            // Azimuth goes through turnTowards with factor 0.7 from the previous
                            // value, while pitch and roll are copied unchanged.
                            detector.lastOrientation[0] = detector.turnTowards(detector.lastOrientation[0], values[0], 0.7);
                            detector.lastOrientation[1] = values[1];
                            detector.lastOrientation[2] = values[2];
                        }
                        break;
                    }
                case Sensor.TYPE_GYROSCOPE:
                    {
                        float[] values = event.values.clone();
                        if (detector.feedFusion && HeadingFusion.isEnabled()) {
                            HeadingFusion.feed(4, values, event.timestamp);
                        }
                        break;
                    }
                default:
                    break;
            }
        } else {
            float[] values = event.values.clone();
            detector.lastAccel = values.clone();
            if (detector.feedFusion && HeadingFusion.isEnabled()) {
                HeadingFusion.feed(1, values, event.timestamp);
            }
            float[] linear = detector.highPass(values[0], values[1], values[2]);
            if (++detector.accelCount >= 20) {
                // Squared length of the high-passed vector: (1.5, 1.5, 0.5) gives 4.75, which
                // moves state 0 to 1.
                double energy = linear[0] * linear[0] + linear[1] * linear[1] + linear[2] * linear[2];
                // Hysteresis: state 1 is entered above 4.0 and left only below 0.01, and energies
                // in between keep the current state.
                if (detector.motionState == 0) {
                    if (energy > 4.0) {
                        detector.motionState = 1;
                    }
                } else if (energy < 0.01F) {
                    detector.motionState = 0;
                }
            }
        }
    }
}
