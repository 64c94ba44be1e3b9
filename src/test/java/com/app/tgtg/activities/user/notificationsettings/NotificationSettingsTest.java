/*
 * Tests the notification settings screen and the sync of the system push setting at start-up. The
 * system's notification switch is set through the NotificationManager shadow, and screens are
 * built with Robolectric. The test then reads the user's stored values on the server to see what
 * the app sent. One test ends the session through the logout API first, so the screen's next
 * server call is refused and the app must sign out to the landing chooser.
 */
package com.app.tgtg.activities.user.notificationsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivitySplash;
import com.app.tgtg.activities.landing.chooser.LandingChooserActivity;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Notification settings, and the push-permission sync. */
public class NotificationSettingsTest extends AppTestBase {

    private void setSystemNotifications(boolean enabled) {
        // Sets whether NotificationManager reports the app's notifications as enabled; the
        // settings screen's switch and the splash's sync both read this.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(enabled);
    }

    @Test
    public void switchesShowAndChangeTheUsersSettings() throws Exception {
        signIn("anna@example.com");
        setSystemNotifications(false);
        NotificationSettingsActivity screen = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        Switch newsletter = screen.findViewById(R.id.newsletterSwitch);
        Switch notifications = screen.findViewById(R.id.notificationsSwitch);
        assertTrue(newsletter.isChecked());
        // The notifications switch is off because the system's notifications were disabled above,
        // not because of a stored user setting.
        assertFalse(notifications.isChecked());
        newsletter.performClick();
        StubServer.User anna = server.user("anna@example.com");
        // Tapping the newsletter switch turns it off, and the server then stores "0" for that
        // user.
        assertTrue(waitFor(() -> "0".equals(anna.get("newsletter"))));
        // The notifications switch changes no setting itself; it opens the system's per-app
        // notification settings.
        notifications.performClick();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void endedSessionSignsOut() throws Exception {
        UserData user = signIn("anna@example.com");
        // Logging out through the API ends the token the app still holds, so the screen's next
        // call is refused.
        TooGoodToGoApi.getInstance().getService().logout(user.getUserId(), user.getUserToken(), "", "2").execute();
        NotificationSettingsActivity screen = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        screen.findViewById(R.id.newsletterSwitch).performClick();
        // peek waits without consuming the intent, so the get below still returns it.
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent landing = shadowOf(screen).getNextStartedActivity();
        assertEquals(LandingChooserActivity.class.getName(), landing.getComponent().getClassName());
        assertTrue(landing.getBooleanExtra("unauthorized", false)); // "your session has expired"
        // Besides the redirect flagged as unauthorized, the stored login is cleared.
        assertFalse(UserDataManager.getInstance().isLoggedIn());
    }

    @Test
    public void startSendsTheSystemsPushSetting() throws Exception {
        signIn("anna@example.com");
        setSystemNotifications(false);
        // Only the splash screen's setup is needed, since the push setting is sent on start.
        Robolectric.buildActivity(ActivitySplash.class).setup();
        assertTrue(waitFor(() -> "0".equals(server.user("anna@example.com").get("push_notifications"))));
    }
}
