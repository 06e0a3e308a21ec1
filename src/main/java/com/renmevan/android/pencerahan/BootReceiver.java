/*
 * On each broadcast received, reads the show-in-notification preference from the default shared
 * preferences (false when unset) and, only if it is true, posts the app's ongoing notification
 * without the activity being opened.
 */
package com.renmevan.android.pencerahan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean showInStatusBar = prefs.getBoolean(PencerahanPreference.SHOW_IN_NOTIFICATION, 
                                                   PencerahanPreference.SHOW_IN_NOTIFICATION_DEFAULT_VALUE);
        if(showInStatusBar) {
            NotificationUtilities.displayNotif(context);
        }
    }
}
