/*
 * Posts and removes one status-bar notification under a fixed id, so a repeated post replaces the
 * earlier one and the cancel targets that same entry. Tapping the notification opens the main
 * activity, and the notification is marked ongoing and not clearable.
 */
package com.renmevan.android.pencerahan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationUtilities {

    private static final int NOTIFICATION_ID=1;

    public static void displayNotif(Context context) {
        CharSequence contentTitle=context.getString(R.string.app_name_full);
        CharSequence contentText=context.getString(R.string.notification_tap_here);
        Intent notifyIntent=new Intent(context, PencerahanActivity.class);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with this request code, so the tap
        // uses the freshly built intent.
        PendingIntent contentIntent=PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notif=new Notification.Builder(context).setSmallIcon(R.drawable.ic_notif).setWhen(0)
                .setContentTitle(contentTitle).setContentText(contentText)
                .setContentIntent(contentIntent).build();
        // These flags are ORed onto the built notification so the user cannot dismiss it;
        // clearNotif cancels it by the same id.
        notif.flags |= Notification.FLAG_ONGOING_EVENT;
        notif.flags |= Notification.FLAG_NO_CLEAR;
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(NOTIFICATION_ID, notif);
    }

    public static void clearNotif(Context context) {
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(NOTIFICATION_ID);
    }
}
