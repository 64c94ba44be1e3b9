/*
 * Checks the push integration: FirebaseIDService sends a new token to the server only while a user
 * is signed in and passes it to Leanplum's push service, the splash screen registers the current
 * instance token for a signed-in user, and incoming messages are passed on to Leanplum.
 */
package com.app.tgtg.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.activities.ActivitySplash;
import com.app.tgtg.stubserver.StubServer;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.leanplum.LeanplumPushFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The push token reaches the server for the signed-in user; messages go on to Leanplum. */
public class PushTokenTest extends AppTestBase {

    @Test
    public void newTokenIsSentForTheSignedInUserOnly() throws Exception {
        FirebaseIDService service = Robolectric.setupService(FirebaseIDService.class);
        StubServer.User anna = server.user("anna@example.com");
        // With no one signed in the token is dropped; idle lets any posted request run before
        // checking that it never reached the user.
        service.onNewToken("token-signed-out");
        idle();
        assertNull(anna.firebaseInstanceId);
        signIn("anna@example.com");
        service.onNewToken("token-2");
        // The token is sent asynchronously, hence waitFor; the same token is also recorded as
        // Leanplum's last token.
        assertTrue(waitFor(() -> "token-2".equals(anna.firebaseInstanceId)));
        assertEquals("token-2", LeanplumPushFirebaseMessagingService.getLastToken());
    }

    @Test
    public void signedInStartRegistersTheToken() throws Exception {
        signIn("anna@example.com");
        Robolectric.buildActivity(ActivitySplash.class).setup();
        // The token the splash must register is the one the instance id returns.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertTrue(waitFor(() -> token.equals(server.user("anna@example.com").firebaseInstanceId)));
    }

    @Test
    public void messageIsHandedToLeanplum() {
        Bundle data = new Bundle();
        // The payload sits under the data key as a JSON string; its contents are not checked.
        data.putString("data", "{\"action\":\"receipts\"}");
        RemoteMessage message = new RemoteMessage(data);
        Robolectric.setupService(FirebaseIDService.class).onMessageReceived(message);
        // assertSame proves the very same message object is forwarded.
        assertSame(message, LeanplumPushFirebaseMessagingService.getLastMessage());
    }
}
