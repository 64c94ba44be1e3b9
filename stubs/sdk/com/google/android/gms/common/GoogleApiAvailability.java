// Stand-in for Google Play services base's GoogleApiAvailability: error texts come from the real
// GoogleApiAvailabilityLight (play-services-basement); the error notification is posted as a plain notification,
// since there is no Play services app here to repair.
package com.google.android.gms.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {

    private static final String CHANNEL = "com.google.android.gms.availability";
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public void showErrorNotification(Context context, int errorCode) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Google Play services", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The notification has no content intent, so tapping it does nothing, unlike the SDK's,
        // which leads to a screen that can resolve the error.
        manager.notify(CHANNEL, errorCode, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle("Google Play services")
                .setContentText(getErrorString(errorCode))
                .build());
    }
}
