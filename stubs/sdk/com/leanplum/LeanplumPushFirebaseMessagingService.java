// Stand-in for Leanplum's com.leanplum.LeanplumPushFirebaseMessagingService (push through a vendor server): it keeps
// the last push token and message it is handed, where a test can read them.
package com.leanplum;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class LeanplumPushFirebaseMessagingService extends FirebaseMessagingService {

    private static volatile String lastToken;
    private static volatile RemoteMessage lastMessage;

    @Override
    public void onNewToken(String token) {
        lastToken = token;
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        lastMessage = message;
    }

    /** For tests: the last token handed to onNewToken. */
    public static String getLastToken() {
        return lastToken;
    }

    /** For tests: the last message handed to onMessageReceived. */
    public static RemoteMessage getLastMessage() {
        return lastMessage;
    }
}
