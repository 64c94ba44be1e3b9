/*
 * Tests where the launch screen sends the user. Without a login it opens the landing chooser. A
 * signed-in user gets new tokens and the main screen. A server message screen either blocks the
 * app or is shown once. The tests also cover settings calls that fail and a profile changed on the
 * server being picked up when the stored session is read again. AppTestBase's new server and reset
 * singletons keep one test's login out of the next.
 */
package com.app.tgtg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.R;
import com.app.tgtg.activities.landing.chooser.LandingChooserActivity;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Launch routing and server messages; the stored session read again at process start. */
public class ActivitySplashTest extends AppTestBase {

    private ActivitySplash launch() throws Exception {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Waits up to 10 s for the splash to start its next screen and leaves that intent queued,
        // so started or next can still read it.
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        return splash;
    }

    private static String started(Activity from) {
        // Peeks without consuming, so the same start can be read again.
        return shadowOf(from).peekNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutUserOpensLandingChooser() throws Exception {
        ActivitySplash splash = launch();
        assertEquals(LandingChooserActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signedInUserGetsNewTokensAndMainScreen() throws Exception {
        UserData user = signIn("anna@example.com");
        // The access token is cleared, so a non-empty token afterwards shows that the splash
        // fetched new tokens from the server.
        user.setAccessToken(null);
        UserDataManager.getInstance().updateUserData(user);
        ActivitySplash splash = launch();
        assertEquals(MainActivity.class.getName(), started(splash));
        assertFalse(UserDataManager.getInstance().getUserData().getAccessToken().isEmpty());
    }

    @Test
    public void settingsFailingOverSslTwiceStillGoesOn() throws Exception {
        // A server that answers in plain text, as a captive portal does, fails every TLS handshake.
        try (ServerSocket portal = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                // Each connection gets one read of up to 64 KiB and a plain HTTP answer, which a
                // TLS client cannot take as a handshake.
                while (true) try (Socket socket = portal.accept()) {
                    socket.getInputStream().read(new byte[65536]);
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
                } catch (IOException e) {
                    return;
                }
            }).start();
            TooGoodToGoApi.getInstance().setBaseUrl("https://127.0.0.1:" + portal.getLocalPort() + "/");
            // No user is signed in, so once the failed settings calls are over the splash still
            // routes to the landing chooser.
            assertEquals(LandingChooserActivity.class.getName(), started(launch()));
        }
    }

    @Test
    public void tokenRefreshAnsweredWithErrorStillOpensMainScreen() throws Exception {
        UserData user = signIn("anna@example.com");
        user.setAccessToken(null);
        UserDataManager.getInstance().updateUserData(user);
        // All requests now go to a path under "down/", so the token refresh does not get new
        // tokens; routing must still reach the main screen.
        TooGoodToGoApi.getInstance().setBaseUrl(server.baseUrl() + "down/");
        assertEquals(MainActivity.class.getName(), started(launch()));
    }

    @Test
    public void blockingMessageStopsTheApp() throws Exception {
        server.setServerMessage("https://news.example/down", "blocking");
        ActivitySplash splash = launch();
        assertTrue(splash.isFinishing());
        ActivityServerMessage message = next(splash, ActivityServerMessage.class);
        assertEquals(View.GONE, message.findViewById(R.id.btnContinue).getVisibility());
        // Back is ignored on a blocking message, and with the continue button hidden there is no
        // way past it.
        message.onBackPressed();
        assertFalse(message.isFinishing());
    }

    @Test
    public void otherMessageShownOnceThenAppGoesOn() throws Exception {
        server.setServerMessage("https://news.example/new", "info");
        ActivitySplash splash = launch();
        // The message is started for a result; its result code is handed back to the splash below,
        // as the system would do on return.
        Intent shown = shadowOf(splash).getNextStartedActivityForResult().intent;
        ActivityServerMessage message = Robolectric.buildActivity(ActivityServerMessage.class, shown).setup().get();
        message.findViewById(R.id.btnContinue).performClick();
        assertTrue(message.isFinishing());
        shadowOf(splash).receiveResult(shown, shadowOf(message).getResultCode(), null);
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(LandingChooserActivity.class.getName(), started(splash));
        // A second launch goes straight to the chooser, so the info message is not started again.
        assertEquals(LandingChooserActivity.class.getName(), started(launch()));
    }

    @Test
    public void restartShowsProfileChangedOnServer() throws Exception {
        signIn("anna@example.com");
        // Changing the stub's stored data stands for an edit made elsewhere; the app still holds
        // the old name until init reads the session again.
        server.user("anna@example.com").data.put("display_name", "Anna Holm");
        // What MainApplication.onCreate does when the process starts again.
        UserDataManager.getInstance().init(app);
        assertTrue(waitFor(() -> "Anna Holm".equals(UserDataManager.getInstance().getUserData().getDisplayName())));
        MainActivity main = next(launch(), MainActivity.class);
        assertEquals("Anna Holm", ((TextView) main.findViewById(R.id.user_identifier)).getText().toString());
    }
}
