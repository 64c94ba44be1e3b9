/*
 * Turns a broadcast with a title, text and stock id into one notification that opens the app when
 * tapped. The channel is made sure of first, then an activity intent is wrapped in a
 * PendingIntent, and the notification is posted under a fixed id. Because that id never changes, a
 * new reminder replaces the one already shown instead of adding a second.
 */
package com.app.tgtg.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivitySplash;

/**
 * Posts the rating reminder scheduled by LocalNotificationManager. Tapping it opens the app on the
 * order's receipt.
 */
public class RatingReminderReceiver extends BroadcastReceiver {

    /**
     * These are the extra keys the scheduling side must put on the broadcast; a missing extra is
     * read as null and passed on as null.
     */
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_TEXT = "text";
    static final String EXTRA_STOCK_ID = "stock_id";

    private static final String CHANNEL_ID = "rating";
    /**
     * Serves both as the notification id and as the PendingIntent request code.
     */
    private static final int NOTIFICATION_ID = 4711;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Channels exist only from API 26 (O) on; calling this again for an existing channel id
        // does not make a second channel, so it can run on every broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.txt_rating_reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TASK makes the
        // tap start in a fresh task rooted at the splash screen.
        Intent open = new Intent(context, ActivitySplash.class)
                .putExtra("destination", "rating")
                .putExtra("stock_id", intent.getStringExtra(EXTRA_STOCK_ID))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so the tap always carries the latest stock id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, open,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // setAutoCancel removes the notification once it is tapped.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID,
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notifications_24px)
                        .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                        .setContentText(intent.getStringExtra(EXTRA_TEXT))
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .build());
    }
}
