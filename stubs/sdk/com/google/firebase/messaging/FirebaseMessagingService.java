// Stand-in for Firebase's FirebaseMessagingService: the service that hears of new push tokens and push messages.
// There is no Firebase server here, so nothing calls it with either; subclasses still override both hooks.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
