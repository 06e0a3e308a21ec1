/*
 * Drives the main brightness screen through Robolectric, starting it the way the launcher does.
 * Each test checks the screen's effect on system settings, window brightness, the label, the seek
 * bar and the preset buttons. Every test begins at manual level 128 of 255, which shows as 50%.
 * Percentages map onto the 0-255 system scale, so 40% is written as 102 and 30% as 77 (76.5
 * rounded). Shake tests feed fake accelerometer readings through the shadow sensor manager and
 * advance the main looper between them, so time-based shake detection sees real gaps.
 */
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
import android.view.WindowManager;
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
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    /** Starts the app as the launcher does, through the manifest's MAIN/LAUNCHER activity. */
    static ActivityController<PencerahanActivity> launch(Context context) {
        // Resolving the launch intent fails the test if the manifest stops naming
        // PencerahanActivity as the launcher entry.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(PencerahanActivity.class.getName(), intent.getComponent().getClassName());
        // setup carries the activity through create, start and resume, so the screen is fully
        // shown before any assertion; the other test classes reuse this to start the app.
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
        // 128 of 255 is 50.2%, shown as the label 50% and as seek bar progress 50.
        assertEquals("50%", text(activity, R.id.currentBrightnessLevel));
        assertEquals(50, ((SeekBar)activity.findViewById(R.id.brightnessSeekBar)).getProgress());
        // These are the default preset labels, in the order of the six buttons; close-on-select
        // starts checked.
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6};
        String[] labels = {"0%", "15%", "30%", "60%", "75%", "90%"};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(labels[i], text(activity, buttons[i]));
        }
        assertTrue(((CheckBox)activity.findViewById(R.id.closeOnSelectCheckBox)).isChecked());
    }

    @Test
    public void opensInAutoModeShowingAuto() {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        PencerahanActivity activity = launch(context).get();
        assertEquals("Auto", text(activity, R.id.currentBrightnessLevel));
        // In automatic mode the label reads Auto and the seek bar rests at 0.
        assertEquals(0, ((SeekBar)activity.findViewById(R.id.brightnessSeekBar)).getProgress());
    }

    @Test
    public void sliderWritesManualBrightnessWindowAndLabel() throws Exception {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        PencerahanActivity activity = launch(context).get();
        SeekBar seekBar = (SeekBar)activity.findViewById(R.id.brightnessSeekBar);
        // Moving the slider switches the mode back to manual, even from automatic. 40% gives 40 *
        // 255 / 100 = 102 in settings and 0.4 as the window's own brightness.
        seekBar.setProgress(40);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(102, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("40%", text(activity, R.id.currentBrightnessLevel));
        // 0% never turns the screen fully off.
        seekBar.setProgress(0);
        // The floor shows in both places, as system level 1 and window brightness 0.01, while the
        // label still reads 0%.
        assertEquals(1, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0.01f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("0%", text(activity, R.id.currentBrightnessLevel));
    }

    @Test
    public void presetButtonAppliesLevelThenClosesAfterHalfASecond() throws Exception {
        PencerahanActivity activity = launch(context).get();
        activity.findViewById(R.id.button3).performClick();
        assertEquals(30, ((SeekBar)activity.findViewById(R.id.brightnessSeekBar)).getProgress());
        // 30% of 255 is 76.5, stored as 77.
        assertEquals(77, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals("30%", text(activity, R.id.currentBrightnessLevel));
        // The screen closes 500 ms after a preset click: at 499 ms it is still open, and one more
        // millisecond finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uncheckedCloseOnSelectIsStoredAndKeepsTheScreen() throws Exception {
        PencerahanActivity activity = launch(context).get();
        // Clicking the checked box unchecks it. The stored value reads false even when read with a
        // default of true, which proves it was written.
        activity.findViewById(R.id.closeOnSelectCheckBox).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PencerahanPreference.CLOSE_ON_SELECT, true));
        activity.findViewById(R.id.button6).performClick();
        // 90% of 255 is 229.5, stored as 230. A full second later the screen is still open, well
        // past the 500 ms close delay.
        assertEquals(230, setting(Settings.System.SCREEN_BRIGHTNESS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void autoButtonSwitchesToAutomaticMode() throws Exception {
        PencerahanActivity activity = launch(context).get();
        ((SeekBar) activity.findViewById(R.id.brightnessSeekBar)).setProgress(40);
        // The level 102 set by the slider is left in place and only the mode changes. The window
        // override is cleared to BRIGHTNESS_OVERRIDE_NONE, so the system picks the brightness.
        activity.findViewById(R.id.buttonAuto).performClick();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(102, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals("Auto", text(activity, R.id.currentBrightnessLevel));
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE,
                activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void settingsButtonAndMenuOpenPreferencesAndReloadOnReturn() {
        PencerahanActivity activity = launch(context).get();
        // The menu item and the button must both start the preference screen for a result.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.settingsMenu));
        Intent fromMenu = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PencerahanPreference.class.getName(), fromMenu.getComponent().getClassName());
        activity.findViewById(R.id.buttonSettings).performClick();
        Intent fromButton = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PencerahanPreference.class.getName(), fromButton.getComponent().getClassName());

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(PencerahanPreference.BRIGHTNESS_LEVEL1, 5)
                .putBoolean(PencerahanPreference.CLOSE_ON_SELECT, false).commit();
        // Even a cancelled result reloads the stored preferences written while the preference
        // screen was open: level 5 for button 1, and close-on-select off.
        shadowOf(activity).receiveResult(fromButton, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("5%", text(activity, R.id.button1));
        assertFalse(((CheckBox)activity.findViewById(R.id.closeOnSelectCheckBox)).isChecked());
    }

    /**
     * Each reading varies only x, with gravity on z. 100 ms of main looper time passes after each
     * one, well inside ShakeListener's 500 ms limit between jerks.
     */
    private void shake(ShadowSensorManager sensors, Sensor accelerometer, float... xs) {
        for (float x : xs) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                    new float[] {x, 0f, 9.81f}).build());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void shakeVibratesAndSetsFullBrightness() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager)context.getSystemService(Context.SENSOR_SERVICE));
        // The sensor is added before launch, so getDefaultSensor finds it when the screen starts
        // listening.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        PencerahanActivity activity = launch(context).get();
        // The first reading only sets the baseline. The changes of 15, 30 and 30 each exceed the
        // threshold of 12, giving three jerks 100 ms apart, which is one shake. The expected
        // result is a 300 ms vibration and full brightness 255.
        shake(sensors, accelerometer, 0f, 15f, -15f, 15f);
        assertEquals(300, shadowOf((android.os.Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(100, ((SeekBar)activity.findViewById(R.id.brightnessSeekBar)).getProgress());
        assertEquals(255, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals("100%", text(activity, R.id.currentBrightnessLevel));
    }

    @Test
    public void joltStillnessDisabledOptionAndPauseDoNotShake() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager)context.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        ActivityController<PencerahanActivity> controller = launch(context);
        // Changes of 0.5 stay below the threshold. The jump to 20 and back makes only two jerks,
        // one short of a shake.
        shake(sensors, accelerometer, 0f, 0.5f, 0f, 0.5f, 0f, 20f, 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of stillness the gap exceeds 500 ms, so the jerk count restarts, and this
        // jolt again reaches only two.
        shake(sensors, accelerometer, 0f, 20f, 0f);
        assertEquals(128, setting(Settings.System.SCREEN_BRIGHTNESS));

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PencerahanPreference.SHAKE_TO_FULL_BRIGHTNESS, false).commit();
        // These four jerks would make a shake, but the option is off, so brightness stays at 128.
        shake(sensors, accelerometer, 0f, 15f, -15f, 15f, -15f);
        assertEquals(128, setting(Settings.System.SCREEN_BRIGHTNESS));

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PencerahanPreference.SHAKE_TO_FULL_BRIGHTNESS, true).commit();
        // Once paused, readings no longer count. A vibrator total of 0 shows that no shake got
        // through at any point in the test.
        controller.pause();
        shake(sensors, accelerometer, 0f, 15f, -15f, 15f, -15f);
        assertEquals(128, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0, shadowOf((android.os.Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
