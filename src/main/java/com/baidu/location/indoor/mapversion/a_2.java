package com.baidu.location.indoor.mapversion;

// Heading fusion fed by o and p: a complementary filter. The gyroscope's rate about the vertical
// (the axis the low-passed accelerometer gives) turns the azimuth between its timestamps; each
// orientation sample pulls it back along the shorter arc and gives pitch and roll.
public class a_2 {
    private static final double PULL = 0.05;
    // azimuth (-1 until the first orientation sample), pitch, roll in degrees
    private static final double[] d = {-1.0, 0.0, 0.0};
    // gravity direction in device axes
    private static final double[] g = {0.0, 0.0, 1.0};
    // timestamp (ns) of the last gyroscope sample, -1 when none
    private static long t = -1L;
    // a gyroscope sample came since the last orientation sample
    private static boolean gyro;

    public static boolean b() {
        return true;
    }

    // type 1 accelerometer (m/s^2), 4 gyroscope (rad/s), 5 orientation (degrees)
    public static synchronized void a(int type, float[] v, long timestamp) {
        if (type == 1) {
            for (int i = 0; i < 3; i++) {
                g[i] = 0.8 * g[i] + 0.2 * v[i];
            }
        } else if (type == 4) {
            double n = Math.sqrt(g[0] * g[0] + g[1] * g[1] + g[2] * g[2]);
            if (t >= 0 && d[0] >= 0 && n > 0) {
                // counter-clockwise rate about the vertical lowers the azimuth
                double yaw = (v[0] * g[0] + v[1] * g[1] + v[2] * g[2]) / n;
                d[0] = wrap(d[0] - Math.toDegrees(yaw) * (timestamp - t) * 1e-9);
            }
            t = timestamp;
            gyro = true;
        } else if (type == 5) {
            if (d[0] < 0 || !gyro) {
                d[0] = wrap(v[0]);
            } else {
                d[0] = wrap(d[0] + PULL * (wrap(v[0] - d[0] + 180.0) - 180.0));
            }
            d[1] = v[1];
            d[2] = v[2];
            gyro = false;
        }
    }

    // azimuth in [0, 360) (-1 before any orientation sample), pitch, roll
    public static synchronized double[] c() {
        return d.clone();
    }

    public static synchronized void a() {
        d[0] = -1.0;
        d[1] = 0.0;
        d[2] = 0.0;
        g[0] = 0.0;
        g[1] = 0.0;
        g[2] = 1.0;
        t = -1L;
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
