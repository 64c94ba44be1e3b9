/*
 * Checks both ways a session ends on the main screen: signing out from the drawer, and being sent
 * to the landing chooser when the server answers the old token with status_code 401. openMain()
 * signs in, saves a location so the main screen can load, and for the expired case logs out
 * through the API before the screen opens. landing() then waits for a started activity, checks
 * that the user manager is signed out, and takes the landing screen.
 */
package com.app.tgtg.activities.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.R;
import com.app.tgtg.Shown;
import com.app.tgtg.activities.landing.chooser.LandingChooserActivity;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.HomeScreenNavigationBuilder;
import com.app.tgtg.util.LibFile;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Sign out from the drawer, and the forced sign-out when the server answers status_code 401. */
public class SignOutTest extends AppTestBase {

    private UserData user;

    private MainActivity openMain(boolean sessionEnded) throws Exception {
        user = signIn("anna@example.com");
        LibFile.getInstance(app).saveLocation(user.getUserId(), 55.676, 12.568, "Copenhagen");
        // Logging out on the server first means the screen's first request uses an ended token and
        // gets 401.
        if (sessionEnded) TooGoodToGoApi.getInstance().getService().logout(user.getUserId(), user.getUserToken(), "", "2").execute();
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("DESTINATION", HomeScreenNavigationBuilder.Destination.DEFAULT)).setup().get();
    }

    private LandingChooserActivity landing(MainActivity main) throws Exception {
        // Any started activity ends the wait; next() then takes it as the landing chooser.
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertFalse(UserDataManager.getInstance().isLoggedIn());
        return next(main, LandingChooserActivity.class);
    }

    /** The server's answer to the old session's token. */
    private int sessionStatus() throws Exception {
        // A settings update probes the old token; a status code of 401 means the server has ended
        // the session.
        return TooGoodToGoApi.getInstance().getService()
                .updateUserSetting(user.getUserId(), user.getUserToken(), "newsletter", "1").execute().body().statusCode;
    }

    @Test
    public void signOutEndsTheSession() throws Exception {
        MainActivity main = openMain(false);
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.item_sign_out, 0);
        LandingChooserActivity landing = landing(main);
        // The probe is retried because the logout may reach the server after the landing screen
        // has already started.
        assertTrue(waitFor(() -> {
            try {
                return sessionStatus() == 401;
            } catch (Exception e) {
                // A probe that throws fails the test with its cause.
                throw new AssertionError(e);
            }
        }));
        // A chosen sign-out shows no token-expired message.
        assertFalse(Shown.text(landing, R.string.txt_error_token_expired));
    }

    @Test
    public void expiredSessionSignsOutWithTheMessage() throws Exception {
        LandingChooserActivity landing = landing(openMain(true)); // the store list is answered with 401
        idle();
        // Only the forced sign-out shows the token-expired message on the landing screen.
        assertTrue(Shown.text(landing, R.string.txt_error_token_expired));
    }
}
