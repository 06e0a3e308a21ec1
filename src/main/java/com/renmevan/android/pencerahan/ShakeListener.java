package com.renmevan.android.pencerahan;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Listens to the accelerometer between resume and pause and reports a shake: several strong
 * changes of acceleration, each following the last within a short time.
 */
public class ShakeListener implements SensorEventListener {
    public interface OnShakeListener {
        void onShake();
    }

    /** Change of acceleration, in m/s^2 between two readings, that counts as a jerk. */
    private static final float FORCE_THRESHOLD = 12.0f;
    /** Longest pause, in ms, between two jerks of one shake. */
    private static final long SHAKE_GAP = 500;
    /** Jerks that make a shake; a single jolt and its rebound make two. */
    private static final int SHAKE_COUNT = 3;

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private float[] last;
    private long lastJerkTime;
    private int jerkCount;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void resume() {
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            // Without an accelerometer nothing is registered, and no shake is ever reported.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void pause() {
        sensorManager.unregisterListener(this);
        // Clearing the baseline stops the first reading after resume from being compared with one
        // taken before the pause.
        last = null;
        jerkCount = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Copied, so the baseline kept in last does not follow later changes to the event's array.
        float[] now = event.values.clone();
        // The first reading only sets the baseline and never counts as a jerk.
        if (last != null) {
            float dx = now[0] - last[0], dy = now[1] - last[1], dz = now[2] - last[2];
            // Example: going from (0, 0, 9.81) to (15, 0, 9.81) is a change of 15, above 12; a
            // change of 0.5 is not.
            if (Math.sqrt(dx * dx + dy * dy + dz * dz) > FORCE_THRESHOLD) {
                long time = SystemClock.uptimeMillis();
                // A jerk more than SHAKE_GAP after the previous one starts a new count at 1.
                jerkCount = time - lastJerkTime > SHAKE_GAP ? 1 : jerkCount + 1;
                lastJerkTime = time;
                // With no listener set, the count is not reset and keeps growing.
                if (jerkCount >= SHAKE_COUNT && onShakeListener != null) {
                    jerkCount = 0;
                    onShakeListener.onShake();
                }
            }
        }
        last = now;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
