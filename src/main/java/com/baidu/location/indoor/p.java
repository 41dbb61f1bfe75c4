package com.baidu.location.indoor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.baidu.location.indoor.mapversion.a_2;

class p implements SensorEventListener {
    final o a;

    p(o owner) {
        a = owner;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        if (type != 1) {
            switch (type) {
                case 3:
                    {
                        float[] values = (float[]) event.values.clone();
                        if (a.k && a_2.b()) {
                            a_2.a(5, values, event.timestamp);
                        }
                        a.P[a.O] = values[0];
                        a.O++;
                        if (a.O == a.N) {
                            a.O = 0;
                        }
                        if (++a.w >= 20) {
                            // Drop the orientation sensor if it only delivers zero azimuths.
                            a.Q = a.i();
                            if (!a.Q) {
                                a.d.unregisterListener(a.b, a.h);
                            }
                            a.r[0] = o.access$2500(a, a.r[0], values[0], 0.7);
                            a.r[1] = values[1];
                            a.r[2] = values[2];
                        }
                        break;
                    }
                case 4:
                    {
                        float[] values = (float[]) event.values.clone();
                        if (a.k && a_2.b()) {
                            a_2.a(4, values, event.timestamp);
                        }
                        break;
                    }
                default:
                    break;
            }
        } else {
            float[] values = (float[]) event.values.clone();
            a.q = (float[]) values.clone();
            if (a.k && a_2.b()) {
                a_2.a(1, values, event.timestamp);
            }
            float[] linear = o.access$4900(a, values[0], values[1], values[2]);
            if (++a.v >= 20) {
                double energy = linear[0] * linear[0] + linear[1] * linear[1] + linear[2] * linear[2];
                if (a.n == 0) {
                    if (energy > 4.0) {
                        a.n = 1;
                    }
                } else if (energy < 0.009999999776482582) {
                    a.n = 0;
                }
            }
        }
    }
}
