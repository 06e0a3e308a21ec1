/*
 * Checks the ongoing notification tied to the show-in-notification option. Toggling the option's
 * checkbox on the settings screen posts the notification and then removes it, and a boot broadcast
 * posts it again only while the option is stored as on. Both paths go through one assertion
 * helper, so any change to the notification's text, icon, flags or tap target fails both tests.
 */
package com.renmevan.android.pencerahan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Each test starts in manual mode at level 128, so the brightness the app reads at startup is
     * known.
     */
    @Before
    public void phoneSettings() {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    /**
     * Looks up the notification posted under id 1. The flag check masks with the two wanted flags,
     * so other flags may also be set without failing. The tap intent must open the main activity
     * with single-top, so a main screen already on top is reused instead of getting a second copy
     * stacked on it.
     */
    private void assertPosted() {
        Notification notif = notifications.getNotification(1);
        assertEquals(context.getString(R.string.app_name_full), notif.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(context.getString(R.string.notification_tap_here), notif.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_notif, notif.getSmallIcon().getResId());
        int flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        assertEquals(flags, notif.flags & flags);
        Intent tap = shadowOf(notif.contentIntent).getSavedIntent();
        assertEquals(PencerahanActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, tap.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    /**
     * The broadcast is limited to this app's package. Idling the main looper lets the receiver run
     * before the test asserts.
     */
    private void boot() {
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showInNotificationOptionPostsAndRemovesIt() {
        PencerahanActivityTest.launch(context);
        PencerahanPreference screen = PencerahanPreferenceTest.open(new Intent(context, PencerahanPreference.class));
        // Position 6 in the preference list is the show-in-notification checkbox. The second tap
        // turns it off and must cancel id 1.
        PencerahanPreferenceTest.tap(screen, 6);
        assertPosted();
        PencerahanPreferenceTest.tap(screen, 6);
        assertNull(notifications.getNotification(1));
    }

    @Test
    public void bootRepostsNotificationOnlyWhenOptionIsOn() {
        boot();
        // The option starts off, so a boot posts nothing.
        assertEquals(0, notifications.size());
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PencerahanPreference.SHOW_IN_NOTIFICATION, true).commit();
        boot();
        assertPosted();
    }
}
