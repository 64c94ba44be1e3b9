/*
 * Exercises the login screens that follow the e-mail entry: password login and password reset for
 * anna, and the login screen of an account tied to Facebook. open() fills a signup entry with the
 * e-mail type and address and then builds the requested screen. click() taps a view and advances
 * the main looper by one second, so posted work runs; server replies are awaited separately with
 * waitFor. Results are checked against the stub server's user records and the logged-in state of
 * UserDataManager. The Facebook test account is cleared after each test.
 */
package com.app.tgtg.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.R;
import com.app.tgtg.activities.login.emailPassword.LoginEmailPasswordActivity;
import com.app.tgtg.activities.login.facebook.LoginFacebookActivity;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUser;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.stubserver.StubServer;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** E-mail and password login, password reset, the login screen of a Facebook account. */
public class LoginTest extends AppTestBase {

    /**
     * Runs after every test so a Facebook account set here never carries over to another test.
     */
    @After
    public void noFacebookAccount() {
        FacebookSdk.setTestAccount(null, null);
    }

    /** The screen the e-mail entry opens for this e-mail. */
    private static <T extends Activity> T open(Class<T> screen, String email) {
        // Filled before the screen is built, so the entry type and address are in place when the
        // screen is created.
        DataModelSignup entry = new DataModelSignup();
        entry.recordEntryType(EntryUser.EMAIL);
        entry.setEmail(email);
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void click(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // One second of main-looper time lets posted UI work run after each tap; network answers
        // still need waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private LoginEmailPasswordActivity login(String password) throws Exception {
        LoginEmailPasswordActivity login = open(LoginEmailPasswordActivity.class, "anna@example.com");
        ((EditText) login.findViewById(R.id.textField)).setText(password);
        click(login, R.id.btnContinue);
        return login;
    }

    @Test
    public void rightPasswordSignsIn() throws Exception {
        // "anna1234" is the password the stub server accepts for anna, so this login succeeds.
        LoginEmailPasswordActivity login = login("anna1234");
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        next(login, GpsActivity.class);
        // The id the app keeps must be the one the server has for anna, not just any logged-in
        // user.
        assertEquals(server.user("anna@example.com").get("user_id"), UserDataManager.getInstance().getUserData().getUserId());
        assertTrue(UserDataManager.getInstance().isLoggedIn());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // A wrong password is refused by the server; the button must stay clickable so the user
        // can try again.
        LoginEmailPasswordActivity login = login("anna9999");
        assertTrue(waitFor(() -> login.findViewById(R.id.tvError).isShown()));
        assertEquals(login.getString(R.string.txt_wrong_password), text(login, R.id.tvError));
        assertTrue(login.findViewById(R.id.btnContinue).isClickable());
        assertFalse(UserDataManager.getInstance().isLoggedIn());
    }

    @Test
    public void emptyPasswordIsRefusedOnScreen() throws Exception {
        // Checked without waitFor: a blank password is refused on the screen itself, before any
        // request, and nothing is started.
        LoginEmailPasswordActivity login = login("  ");
        assertTrue(login.findViewById(R.id.tvError).isShown());
        assertTrue(login.findViewById(R.id.btnContinue).isClickable());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void resetPasswordIsRequested() throws Exception {
        LoginEmailPasswordActivity login = open(LoginEmailPasswordActivity.class, "anna@example.com");
        click(login, R.id.btnForgotPw);
        assertTrue(waitFor(() -> login.findViewById(R.id.info).isShown()));
        assertEquals(login.getString(R.string.txt_reset_password_mail_sent), text(login, R.id.info));
        // Exactly one reset request reaches the server per tap.
        assertEquals(1, server.user("anna@example.com").passwordResets);
    }

    @Test
    public void facebookAccountSignsInWithFacebook() throws Exception {
        FacebookSdk.setTestAccount("fb-token-carla", "{\"name\":\"Carla\"}");
        LoginFacebookActivity screen = open(LoginFacebookActivity.class, "carla@example.com");
        click(screen, R.id.btnFacebook);
        // Taken before next(...) so the Facebook answer can be matched to this screen's request.
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        Activity facebook = next(screen, FacebookActivity.class);
        shadowOf(screen).receiveResult(signIn.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        next(screen, GpsActivity.class);
        assertEquals("Carla", UserDataManager.getInstance().getUserData().getDisplayName());
    }

    @Test
    public void facebookAccountCreatesPassword() throws Exception {
        // Keeps the server's own record, so its passwordResets count can be read at the end.
        StubServer.User carla = server.user("4");
        carla.data.put("email", "carla@example.com");
        LoginFacebookActivity screen = open(LoginFacebookActivity.class, "carla@example.com");
        click(screen, R.id.createPassword);
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent next = shadowOf(screen).peekNextStartedActivity();
        // The password screen is started with NEWPASSWORD set and shows the reset-mail notice, so
        // creating a password goes through a reset mail.
        assertTrue(next.getBooleanExtra("NEWPASSWORD", false));
        LoginEmailPasswordActivity login = next(screen, LoginEmailPasswordActivity.class);
        assertEquals(login.getString(R.string.txt_reset_password_mail_sent), text(login, R.id.info));
        assertEquals(1, carla.passwordResets);
    }
}
