/*
 * Drives the preference screen by tapping list rows by position. Rows 0 to 3 open the level
 * dialogs for buttons 1 to 4, and rows 6 and 7 toggle the notification and shake options. The
 * level dialogs hold a NumberPicker, so range clamping and typed input follow its rules, and the
 * tests check what reaches shared preferences after OK or Cancel. open and tap are reused by the
 * other test classes, and both idle the main looper so posted work finishes before any assertion.
 */
package com.renmevan.android.pencerahan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PencerahanPreferenceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void phoneSettings() {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    static PencerahanPreference open(Intent intent) {
        PencerahanPreference screen = Robolectric.buildActivity(PencerahanPreference.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static void tap(PencerahanPreference screen, int position) {
        // performItemClick with a null view goes through the list's item click handling, just as a
        // row tap would.
        screen.getListView().performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog openLevel(int position) {
        tap(open(new Intent(context, PencerahanPreference.class)), position);
        return (AlertDialog)ShadowAlertDialog.getLatestDialog();
    }

    private static EditText input(AlertDialog dialog) {
        return (EditText)dialog.findViewById(R.id.timepicker_input);
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void presetLevelDialogStoresPickedValueShownOnMainScreen() {
        PencerahanActivity main = PencerahanActivityTest.launch(context).get();
        main.findViewById(R.id.buttonSettings).performClick();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        PencerahanPreference screen = open(settings);
        tap(screen, 1);
        AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestDialog();
        assertEquals("Button 2 (0-100%)", shadowOf(dialog).getTitle().toString());
        // Button 2 starts at 15. Up, up, down leaves 16, which OK stores and the main screen shows
        // after returning.
        assertEquals("15", input(dialog).getText().toString());
        dialog.findViewById(R.id.increment).performClick();
        dialog.findViewById(R.id.increment).performClick();
        dialog.findViewById(R.id.decrement).performClick();
        assertEquals("16", input(dialog).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(16, prefs.getInt(PencerahanPreference.BRIGHTNESS_LEVEL2, -1));

        shadowOf(main).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("16%", ((TextView)main.findViewById(R.id.button2)).getText().toString());
    }

    @Test
    public void levelDialogKeepsRangeTakesTypedNumbersAndCancelStoresNothing() {
        prefs.edit().putInt(PencerahanPreference.BRIGHTNESS_LEVEL3, 150).commit();
        AlertDialog dialog = openLevel(2);
        // The stored 150 is outside 0-100, so the picker shows it clamped to 100 and increment
        // cannot pass it. Cancel leaves the stored 150 untouched.
        assertEquals("100", input(dialog).getText().toString());
        dialog.findViewById(R.id.increment).performClick();
        assertEquals("100", input(dialog).getText().toString());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(150, prefs.getInt(PencerahanPreference.BRIGHTNESS_LEVEL3, -1));

        dialog = openLevel(3);
        input(dialog).setText("42");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(42, prefs.getInt(PencerahanPreference.BRIGHTNESS_LEVEL4, -1));

        dialog = openLevel(3);
        // Text that is not a number is dropped and the picker keeps the value it held, so OK
        // stores 42 again.
        input(dialog).setText("abc");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(42, prefs.getInt(PencerahanPreference.BRIGHTNESS_LEVEL4, -1));

        dialog = openLevel(0);
        // Button 1 starts at 0, so decrement stays clamped at the bottom of the range.
        dialog.findViewById(R.id.decrement).performClick();
        assertEquals("0", input(dialog).getText().toString());
    }

    @Test
    public void checkboxesStoreTheirOptions() {
        PencerahanPreference screen = open(new Intent(context, PencerahanPreference.class));
        tap(screen, 6);
        // The notification option starts off and the shake option starts on, so one tap on each
        // row flips both.
        tap(screen, 7);
        assertTrue(prefs.getBoolean(PencerahanPreference.SHOW_IN_NOTIFICATION, false));
        assertFalse(prefs.getBoolean(PencerahanPreference.SHAKE_TO_FULL_BRIGHTNESS, true));
    }
}
