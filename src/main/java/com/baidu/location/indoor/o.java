package com.baidu.location.indoor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.baidu.location.indoor.mapversion.a_2;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class o {
    Timer a;
    private boolean e;
    int v;
    int w;
    private final long j;
    boolean k;
    private boolean l;
    private boolean m;
    volatile int n;
    private int o;
    private float[] p;
    float[] q;
    double[] r;
    private int s;
    private double[] t;
    private int u;
    private double[] x;
    private int y;
    private long B;
    private int C;
    private int D;
    private double E;
    private double F;
    private double G;
    private double H;
    private double I;
    private double J;
    private double K;
    private int L;
    private float M;
    int N;
    int O;
    double[] P;
    boolean Q;
    private double R;
    private String S;
    public SensorEventListener b;
    private double z;
    private int A;
    SensorManager d;
    private int f;
    private Sensor g;
    Sensor h;
    private Sensor i;
    private a c;

    private o(Context context, int samplingRate) {
        j = 30L;
        k = true;
        l = false;
        m = false;
        n = 1;
        o = 1;
        p = new float[3];
        q = new float[]{0.0F, 0.0F, 0.0F};
        r = new double[]{0.0, 0.0, 0.0};
        s = 31;
        t = new double[s];
        u = 0;
        x = new double[6];
        y = 0;
        B = 0L;
        C = 0;
        D = 0;
        E = 0.0;
        F = 0.0;
        G = 100.0;
        H = 0.5;
        I = H;
        J = 0.85;
        K = 0.42;
        L = -1;
        M = 0.0F;
        N = 20;
        O = 0;
        P = new double[N];
        Q = false;
        R = -1.0;
        S = null;
        b = new p(this);
        z = 1.6;
        A = 440;
        try {
            d = (SensorManager) context.getSystemService("sensor");
            this.f = samplingRate;
            g = d.getDefaultSensor(1);
            h = d.getDefaultSensor(3);
            if (a_2.b()) {
                i = d.getDefaultSensor(4);
            }
            j();
        } catch (Exception ignored) {}
    }

    public o(Context context, a listener) {
        this(context, 1);
        this.c = listener;
    }

    // Moves an angle towards a target along the shorter arc by the given factor.
    private double a(double from, double to, double factor) {
        double delta = to - from;
        if (delta < -180.0) {
            delta += 360.0;
        } else if (delta > 180.0) {
            delta -= 360.0;
        }
        return from + factor * delta;
    }

    static double access$2500(o owner, double from, double to, double factor) {
        return owner.a(from, to, factor);
    }

    // Sample variance of the values.
    private double a(double[] values) {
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
        length--;
        return sumSquares / length;
    }

    private void a(double magnitude) {
        x[y % 6] = magnitude;
        y++;
        y %= 6;
    }

    private synchronized void a(int flag) {
        o = flag | o;
    }

    // High-pass filter: subtracts the low-pass (gravity) estimate from the sample.
    private float[] a(float ax, float ay, float az) {
        float[] result = new float[3];
        p[0] = p[0] * 0.8F + 0.19999999F * ax;
        p[1] = p[1] * 0.8F + 0.19999999F * ay;
        p[2] = 0.8F * p[2] + 0.19999999F * az;
        result[0] = ax - p[0];
        result[1] = ay - p[1];
        result[2] = az - p[2];
        return result;
    }

    static float[] access$4900(o owner, float ax, float ay, float az) {
        return owner.a(ax, ay, az);
    }

    // True if any of the five previous magnitudes exceeds the newest one by more than the threshold.
    private boolean b(double threshold) {
        for (int i = 1; i <= 5; i++) {
            if (x[(y - 1 - i + 6 + 6) % 6] - x[(y - 1 + 6) % 6] > threshold) {
                return true;
            }
        }
        return false;
    }

    final boolean i() {
        boolean nonZero = false;
        for (int i = 0; i < N; i++) {
            if (P[i] > 1e-07) {
                nonZero = true;
                break;
            }
        }
        return nonZero;
    }

    // Builds a string of '0'/'1' flags telling which of the known sensor types are present.
    private void j() {
        try {
            List<Sensor> sensorList = d.getSensorList(-1);
            HashMap<Integer, Integer> map = new HashMap<>();
            int i = 0;
            map.put(1, 0);
            map.put(10, 1);
            map.put(9, 2);
            map.put(4, 3);
            map.put(2, 4);
            map.put(11, 5);
            map.put(6, 6);
            if (Build.VERSION.SDK_INT >= 18) {
                map.put(14, 7);
                map.put(16, 8);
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
            S = new String(flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void k() {
        k = false;
    }

    // Step detection on the accelerometer magnitude; reports step length and heading on each step.
    final void l() {
        if (v < 20) {
            return;
        }
        long now = System.currentTimeMillis();
        float[] accel = new float[3];
        float[] latestAccel = q;
        int fused = 0;
        System.arraycopy(latestAccel, 0, accel, 0, 3);
        double[] orientation = new double[3];
        System.arraycopy(r, 0, orientation, 0, 3);
        double magnitude = Math.sqrt(accel[0] * accel[0] + accel[1] * accel[1] + accel[2] * accel[2]);
        t[u] = magnitude;
        a(magnitude);
        D++;
        if (magnitude > F) {
            F = magnitude;
        } else if (magnitude < G) {
            G = magnitude;
        }
        u++;
        if (u == s) {
            u = 0;
            double variance = a(t);
            if (n == 0 && variance < 0.3) {
                a(0);
                n = 0;
            } else {
                a(1);
                n = 1;
            }
        }
        if (now - B > A && b(z)) {
            C++;
            B = now;
            double heading = orientation[0];
            double rawHeading = orientation[0];
            if (k && l && a_2.b()) {
                heading = a_2.c()[0];
                if (Double.isNaN(heading) || heading < 0.0) {
                    heading = orientation[0];
                }
                fused = 1;
            }
            double stepLength;
            if (D < 40 && D > 0) {
                I = Math.sqrt(Math.sqrt(F - G)) * K;
                if (I > J) {
                    stepLength = J;
                    I = stepLength;
                } else if (I < H) {
                    stepLength = H;
                    I = stepLength;
                }
            } else {
                stepLength = H;
                I = stepLength;
            }
            double finalHeading = heading + M;
            if (finalHeading > 360.0) {
                finalHeading -= 360.0;
            }
            if (finalHeading < 0.0) {
                finalHeading += 360.0;
            }
            D = 1;
            F = magnitude;
            G = magnitude;
            R = finalHeading;
            if (Q || fused != 0) {
                c.a(I, finalHeading);
            }
        }
    }

    public void a() {
        if (!this.e) {
            if (g != null) {
                try {
                    d.registerListener(b, g, f);
                } catch (Exception e) {
                    k = false;
                }
                a = new Timer("UpdateData", false);
                q task = new q(this);
                a.schedule(task, 500L, 30L);
                this.e = true;
            }
            if (h != null) {
                try {
                    d.registerListener(b, h, f);
                } catch (Exception e) {
                    k = false;
                }
            }
        }
    }

    public void a(boolean enabled) {
        this.l = enabled;
        if (enabled && !m) {
            k();
            m = true;
        }
    }

    public void b() {
        if (this.e) {
            try {
                d.unregisterListener(b);
            } catch (Exception ignored) {}
            if (a_2.b()) {
                a_2.a();
            }
            a.cancel();
            a.purge();
            a = null;
            this.e = false;
            m = false;
        }
    }

    public synchronized int c() {
        if (v < 20) {
            return 1;
        }
        return o;
    }

    public synchronized int d() {
        if (v < 20) {
            return -1;
        }
        return C;
    }

    public double e() {
        return R;
    }

    public synchronized void f() {
        o = 0;
    }

    public boolean g() {
        return l;
    }

    protected String h() {
        return S;
    }

    public interface a {
        void a(double stepLength, double heading);
    }
}
