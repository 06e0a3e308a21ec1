package com.renmevan.android.pencerahan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class PencerahanActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Before
    public void phoneSettings() {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    /** Starts the app as the launcher does, through the manifest's MAIN/LAUNCHER activity. */
    static ActivityController<PencerahanActivity> launch(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(PencerahanActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PencerahanActivity.class, intent).setup();
    }

    private String text(PencerahanActivity activity, int id) {
        return ((TextView)activity.findViewById(id)).getText().toString();
    }

    private int setting(String name) throws Settings.SettingNotFoundException {
        return Settings.System.getInt(resolver, name);
    }

    @Test
    public void launcherOpensMainScreenWithSystemBrightnessAndPresets() {
        PencerahanActivity activity = launch(context).get();
        assertEquals("50%", text(activity, R.id.currentBrightnessLevel));
        assertEquals(50, ((SeekBar)activity.findViewById(R.id.brightnessSeekBar)).getProgress());
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6};
        String[] labels = {"0%", "15%", "30%", "60%", "75%", "90%"};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(labels[i], text(activity, buttons[i]));
        }
        assertTrue(((CheckBox)activity.findViewById(R.id.closeOnSelectCheckBox)).isChecked());
    }
}
