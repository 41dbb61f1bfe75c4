package com.baidu.location.indoor.mapversion;

// Heading fusion fed by o and its StepSensorListener: a complementary filter. The gyroscope's rate
// about the vertical (the axis the low-passed accelerometer gives) turns the azimuth between its
// timestamps; each orientation sample pulls it back along the shorter arc and gives pitch and roll.
public class HeadingFusion {
    private static final double PULL = 0.05;
    // azimuth (-1 until the first orientation sample), pitch, roll in degrees
    private static final double[] angles = {-1.0, 0.0, 0.0};
    // gravity direction in device axes
    private static final double[] gravity = {0.0, 0.0, 1.0};
    // timestamp (ns) of the last gyroscope sample, -1 when none
    private static long lastGyroTime = -1L;
    // a gyroscope sample came since the last orientation sample
    private static boolean gyro;

    public static boolean isEnabled() {
        return true;
    }

    // type 1 accelerometer (m/s^2), 4 gyroscope (rad/s), 5 orientation (degrees)
    public static synchronized void feed(int type, float[] values, long timestamp) {
        if (type == 1) {
            for (int i = 0; i < 3; i++) {
                gravity[i] = 0.8 * gravity[i] + 0.2 * values[i];
            }
        } else if (type == 4) {
            double n = Math.sqrt(gravity[0] * gravity[0] + gravity[1] * gravity[1] + gravity[2] * gravity[2]);
            if (lastGyroTime >= 0 && angles[0] >= 0 && n > 0) {
                // counter-clockwise rate about the vertical lowers the azimuth
                double yaw = (values[0] * gravity[0] + values[1] * gravity[1] + values[2] * gravity[2]) / n;
                angles[0] = wrap(angles[0] - Math.toDegrees(yaw) * (timestamp - lastGyroTime) * 1e-9);
            }
            lastGyroTime = timestamp;
            gyro = true;
        } else if (type == 5) {
            if (angles[0] < 0 || !gyro) {
                angles[0] = wrap(values[0]);
            } else {
                angles[0] = wrap(angles[0] + PULL * (wrap(values[0] - angles[0] + 180.0) - 180.0));
            }
            angles[1] = values[1];
            angles[2] = values[2];
            gyro = false;
        }
    }

    // azimuth in [0, 360) (-1 before any orientation sample), pitch, roll
    public static synchronized double[] orientation() {
        return angles.clone();
    }

    public static synchronized void reset() {
        angles[0] = -1.0;
        angles[1] = 0.0;
        angles[2] = 0.0;
        gravity[0] = 0.0;
        gravity[1] = 0.0;
        gravity[2] = 1.0;
        lastGyroTime = -1L;
        gyro = false;
    }

    private static double wrap(double angle) {
        angle %= 360.0;
        if (angle < 0) {
            angle += 360.0;
        }
        return angle >= 360.0 ? 0.0 : angle;
    }
}
