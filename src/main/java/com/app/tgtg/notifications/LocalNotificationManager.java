/*
 * Each getInstance call makes a new wrapper around the application context; no state is shared
 * apart from the system alarm itself. Scheduling and cancelling find the same alarm because both
 * build a broadcast PendingIntent with the same request code and receiver class.
 */
package com.app.tgtg.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.app.tgtg.model.Receipt;

/**
 * Schedules the reminder to rate a redeemed order: an alarm that RatingReminderReceiver turns into
 * a notification.
 */
public class LocalNotificationManager {

    private static final int RATING_REQUEST_CODE = 4711;

    private final Context context;

    private LocalNotificationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LocalNotificationManager getInstance(Context context) {
        return new LocalNotificationManager(context);
    }

    /**
     * Replaces any reminder still pending. The trigger time is on the elapsedRealtime clock.
     */
    public void scheduleRatingNotification(String title, String text, Receipt receipt, long triggerAtElapsedRealtime) {
        Intent intent = new Intent(context, RatingReminderReceiver.class)
                .putExtra(RatingReminderReceiver.EXTRA_TITLE, title)
                .putExtra(RatingReminderReceiver.EXTRA_TEXT, text)
                .putExtra(RatingReminderReceiver.EXTRA_STOCK_ID, receipt.stockId);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and swaps in the new extras, so a
        // second call updates the title, text and stock id of the one alarm rather than adding
        // another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, RATING_REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        getAlarmManager().set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtElapsedRealtime, pendingIntent);
    }

    public void cancelRatingNotification() {
        // Extras play no part in matching, so a bare intent finds the scheduled one;
        // FLAG_NO_CREATE returns null instead of creating one when none exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, RATING_REQUEST_CODE,
                new Intent(context, RatingReminderReceiver.class), PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            getAlarmManager().cancel(pendingIntent);
            // Cancelling the PendingIntent too means a later FLAG_NO_CREATE lookup finds nothing.
            pendingIntent.cancel();
        }
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
