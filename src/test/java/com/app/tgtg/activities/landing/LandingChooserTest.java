/*
 * Drives the landing chooser and the e-mail entry behind it, checking which screen each path
 * starts next and what the user data and stub server hold afterwards. The facebook helper taps the
 * Facebook button and then feeds the sign-in screen's result back into the chooser through
 * receiveResult. For this to work, the request intent must be taken before the sign-in screen is
 * pulled off the queue. emailEntry types an address, taps continue and waits until a next screen
 * is started or the error line shows. The Facebook test account is a static setting, so a test
 * sets it before clicking and the @After method clears it.
 */
package com.app.tgtg.activities.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.R;
import com.app.tgtg.activities.landing.chooser.LandingChooserActivity;
import com.app.tgtg.activities.landing.email.LandingEmailActivity;
import com.app.tgtg.activities.login.emailPassword.LoginEmailPasswordActivity;
import com.app.tgtg.activities.login.facebook.LoginFacebookActivity;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.activities.signup.name.SignupNameActivity;
import com.app.tgtg.activities.signup.terms.TermsActivity;
import com.app.tgtg.activities.welcome.WelcomeActivity;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The landing chooser (e-mail or Facebook) and the e-mail entry behind it. */
public class LandingChooserTest extends AppTestBase {

    /**
     * Runs after every test, failing ones included, so an account set by one test cannot decide
     * the Facebook path of the next.
     */
    @After
    public void noFacebookAccount() {
        FacebookSdk.setTestAccount(null, null);
    }

    /**
     * setup() takes the activity through create, start and resume, so its buttons are laid out and
     * clickable when this returns.
     */
    private LandingChooserActivity chooser() {
        return Robolectric.buildActivity(LandingChooserActivity.class).setup().get();
    }

    /** Taps "continue with Facebook" and hands the sign-in screen's answer back, as the system would. */
    private LandingChooserActivity facebook(boolean signedIn) throws Exception {
        LandingChooserActivity chooser = chooser();
        chooser.findViewById(R.id.btnFacebook).performClick();
        // Checked right after the click and before any result arrives: the e-mail button stays off
        // while the Facebook sign-in is pending.
        assertFalse(chooser.findViewById(R.id.btnEmail).isEnabled());
        // Taken before next(...) removes the sign-in screen, because receiveResult matches the
        // answer to the chooser's request through this intent.
        ShadowActivity.IntentForResult login = shadowOf(chooser).getNextStartedActivityForResult();
        Activity signIn = next(chooser, FacebookActivity.class);
        shadowOf(chooser).receiveResult(login.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        // Only a signed-in answer starts a new screen, so only then is there something to wait
        // for; after a cancel nothing is ever started.
        if (signedIn) waitFor(() -> shadowOf(chooser).peekNextStartedActivity() != null);
        return chooser;
    }

    private LandingEmailActivity emailEntry(String email) throws Exception {
        LandingChooserActivity chooser = chooser();
        chooser.findViewById(R.id.btnEmail).performClick();
        LandingEmailActivity entry = next(chooser, LandingEmailActivity.class);
        ((EditText) entry.findViewById(R.id.textField)).setText(email);
        entry.findViewById(R.id.btnContinue).performClick();
        // Waits for either outcome, so one helper serves valid addresses, which start a screen,
        // and invalid ones, which show the error; started(...) then tells which happened.
        waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null || entry.findViewById(R.id.tvError).isShown());
        return entry;
    }

    /**
     * Peeks rather than takes, so the intent stays queued for a later next(...) call; the null
     * return when nothing started is what assertNull checks.
     */
    private static String started(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void knownEmailOpensPasswordLogin() throws Exception {
        // The capital letter and trailing space still lead to the password login, so the entry
        // must be matched to anna's account despite case and surrounding space.
        assertEquals(LoginEmailPasswordActivity.class.getName(), started(emailEntry("Anna@example.com ")));
    }

    @Test
    public void facebookAccountEmailOpensFacebookLogin() throws Exception {
        // Gives stub user "4" this address first, so the lookup finds an account that the entry
        // sends to the Facebook login instead of the password one.
        server.user("4").data.put("email", "carla@example.com");
        assertEquals(LoginFacebookActivity.class.getName(), started(emailEntry("carla@example.com")));
    }

    @Test
    public void unknownEmailOpensSignup() throws Exception {
        assertEquals(SignupNameActivity.class.getName(), started(emailEntry("new@example.com")));
    }

    @Test
    public void invalidEmailShowsError() throws Exception {
        // "anna@" has no domain part, so it is refused on the screen and no next screen starts.
        LandingEmailActivity entry = emailEntry("anna@");
        assertNull(started(entry));
        assertEquals(View.VISIBLE, entry.findViewById(R.id.tvError).getVisibility());
        assertEquals(entry.getString(R.string.txt_err_valid_email), ((TextView) entry.findViewById(R.id.tvError)).getText().toString());
    }

    @Test
    public void cancelledFacebookLeavesChooserUsable() throws Exception {
        // No test account is set here, so the sign-in brings back no login and the chooser must
        // return to idle: both buttons on and the progress view gone.
        LandingChooserActivity chooser = facebook(false);
        assertNull(started(chooser));
        assertTrue(chooser.findViewById(R.id.btnEmail).isEnabled());
        assertTrue(chooser.findViewById(R.id.btnFacebook).isEnabled());
        assertEquals(View.GONE, chooser.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void knownFacebookUserIsSignedIn() throws Exception {
        // Carla's token belongs to an existing account, so the sign-in logs her in and goes on to
        // the GPS opt-in instead of signup.
        FacebookSdk.setTestAccount("fb-token-carla", "{\"name\":\"Carla\"}");
        LandingChooserActivity chooser = facebook(true);
        assertEquals(GpsActivity.class.getName(), started(chooser));
        assertEquals("Carla", UserDataManager.getInstance().getUserData().getDisplayName());
        assertTrue(UserDataManager.getInstance().isLoggedIn());
    }

    @Test
    public void facebookProfileErrorLeavesChooserUsable() throws Exception {
        FacebookSdk.setTestAccount("fb-token-carla", "{\"name\":\"Carla\"}");
        LandingChooserActivity chooser = chooser();
        chooser.findViewById(R.id.btnFacebook).performClick();
        ShadowActivity.IntentForResult login = shadowOf(chooser).getNextStartedActivityForResult();
        Activity signIn = next(chooser, FacebookActivity.class);
        // The account is gone by the time the profile is asked for, so the profile request fails.
        FacebookSdk.setTestAccount(null, null);
        shadowOf(chooser).receiveResult(login.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        // waitFor yields whether its condition came true, so wrapping it in assertTrue fails the
        // test if the button never turns back on.
        assertTrue(waitFor(() -> chooser.findViewById(R.id.btnEmail).isEnabled()));
        assertEquals(View.GONE, chooser.findViewById(R.id.progress).getVisibility());
    }

    /** The terms screen signs the unknown Facebook user up. */
    @Test
    public void unknownFacebookUserSignsUpThroughTerms() throws Exception {
        // Dora's token has no account, so the app does not log in and instead opens the terms
        // screen to sign her up with this profile's name and e-mail.
        FacebookSdk.setTestAccount("fb-token-dora", "{\"name\":\"Dora\",\"email\":\"dora@example.com\"}");
        LandingChooserActivity chooser = facebook(true);
        assertFalse(UserDataManager.getInstance().isLoggedIn());
        TermsActivity terms = next(chooser, TermsActivity.class);
        ((Spinner) terms.findViewById(R.id.spinnerCountry)).setSelection(3);
        // Lets the selection callback run before the box is ticked and the form submitted.
        idle();
        terms.findViewById(R.id.cbAgree).performClick();
        terms.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitFor(() -> {
            // Each poll also moves the main looper's clock 400 ms on, so work the terms screen
            // posts with a delay gets to run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            return shadowOf(terms).peekNextStartedActivity() != null;
        }));
        next(terms, WelcomeActivity.class);
        UserData dora = UserDataManager.getInstance().getUserData();
        assertEquals("Dora", dora.getDisplayName());
        // The signup must send the Facebook token as thirdparty_id, which ties the new account to
        // later Facebook logins.
        assertEquals("fb-token-dora", server.user(dora.getUserId()).get("thirdparty_id"));
        assertEquals("DE", server.user(dora.getUserId()).get("country"));
    }
}
