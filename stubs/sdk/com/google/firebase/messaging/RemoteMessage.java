// Stand-in for Firebase's RemoteMessage: a push message handed to FirebaseMessagingService. There is no Firebase
// server here to send one, and the app reads nothing from it.
package com.google.firebase.messaging;

public final class RemoteMessage {

    private RemoteMessage() {
    }
}
