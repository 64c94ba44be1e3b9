/*
 * Drives the e-mail signup flow through its three Robolectric screens (name, password, then terms
 * with country and agreement) and checks what the stub server and the user manager hold
 * afterwards. type() and doneAgain() work on any step that has a textField and a btnContinue.
 * termsFor() chains the first two steps by handing each started screen on through next().
 * agreeAndSignUp() fills the terms screen, and settle() keeps the main looper moving while a
 * condition is awaited, because the signup call answers asynchronously. Each test builds its
 * screens fresh.
 */
package com.app.tgtg.activities.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.R;
import com.app.tgtg.activities.signup.createPassword.SignupPasswordActivity;
import com.app.tgtg.activities.signup.name.SignupNameActivity;
import com.app.tgtg.activities.signup.terms.TermsActivity;
import com.app.tgtg.activities.welcome.WelcomeActivity;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EntryUser;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.stubserver.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;

/** E-mail signup: name, password, country and terms; the screens' own rules. */
public class SignupTest extends AppTestBase {

    /** Types into the screen's field and continues, letting its animations run. */
    private static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.textField)).setText(text);
        // The click runs synchronously, but any animation or delayed navigation only happens once
        // the looper is advanced below.
        screen.findViewById(R.id.btnContinue).performClick();
        // Three seconds of looper time is the allowance each step gets for its transitions; a
        // shorter idle could leave the next screen unstarted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Continue is off once a step is submitted: a second Done on the keyboard submits nothing more. */
    private static void doneAgain(Activity screen) throws Exception {
        // Waits until the first submission has started the next screen, so the check below is
        // about a second submission only.
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        ((EditText) screen.findViewById(R.id.textField)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Pops the activity started by the first submission; if Done had started another one, it
        // would now be next and fail the null check.
        shadowOf(screen).getNextStartedActivity();
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    /**
     * Reads tvError as shown; an empty string means no error is displayed.
     */
    private static String error(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tvError)).getText().toString();
    }

    /** The name and password screens after the e-mail entry has handed on an unknown e-mail. */
    private TermsActivity termsFor(String email) throws InterruptedException {
        // The entry data is set as the e-mail step would leave it, with entry type EMAIL plus the
        // address, before the name screen is built.
        DataModelSignup entry = new DataModelSignup();
        entry.recordEntryType(EntryUser.EMAIL);
        entry.setEmail(email);
        SignupNameActivity name = Robolectric.buildActivity(SignupNameActivity.class).setup().get();
        type(name, "Dan Berg");
        SignupPasswordActivity password = next(name, SignupPasswordActivity.class);
        type(password, "dan12345");
        return next(password, TermsActivity.class);
    }

    private static void agreeAndSignUp(TermsActivity terms) {
        ((Spinner) terms.findViewById(R.id.spinnerCountry)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Agree and submit are clicked with no idle in between; the request completes later, which
        // is why callers wait with settle().
        terms.findViewById(R.id.cbAgree).performClick();
        terms.findViewById(R.id.btnSubmit).performClick();
    }

    private static boolean settle(BooleanSupplier condition) throws Exception {
        // Each poll first advances the main looper by 400 ms, so posted callbacks from the network
        // answer run between checks; without it the UI would never change while waitFor polls.
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void newAccountIsCreatedAndWelcomed() throws Exception {
        TermsActivity terms = termsFor("dan@example.com");
        agreeAndSignUp(terms);
        // The welcome screen starts only after the server has accepted the account; the stored
        // user then carries the typed name and the chosen country, and its user_id matches the one
        // the app keeps.
        assertTrue(settle(() -> shadowOf(terms).peekNextStartedActivity() != null));
        next(terms, WelcomeActivity.class);
        StubServer.User dan = server.user("dan@example.com");
        assertNotNull(dan);
        assertEquals("Dan Berg", dan.get("display_name"));
        assertEquals("DK", dan.get("country"));
        assertEquals(dan.get("user_id"), UserDataManager.getInstance().getUserData().getUserId());
        assertTrue(UserDataManager.getInstance().isLoggedIn());
    }

    @Test
    public void takenEmailShowsServerMessage() throws Exception {
        TermsActivity terms = termsFor("anna@example.com");
        agreeAndSignUp(terms);
        // Submit being enabled again marks the failed call as finished; only then are the error
        // text and the absence of navigation checked.
        assertTrue(settle(() -> terms.findViewById(R.id.btnSubmit).isEnabled()));
        assertFalse(error(terms).isEmpty());
        assertNull(shadowOf(terms).peekNextStartedActivity());
        assertFalse(UserDataManager.getInstance().isLoggedIn());
    }

    @Test
    public void doneAfterContinueSubmitsOnce() throws Exception {
        SignupNameActivity name = Robolectric.buildActivity(SignupNameActivity.class).setup().get();
        // Short inputs still pass: "Dan" and a four-letter password are each enough for a step to
        // continue.
        type(name, "Dan");
        doneAgain(name);
        SignupPasswordActivity password = Robolectric.buildActivity(SignupPasswordActivity.class).setup().get();
        type(password, "abcd");
        doneAgain(password);
    }

    @Test
    public void screensRefuseWhatTheirRulesRefuse() throws Exception {
        SignupNameActivity name = Robolectric.buildActivity(SignupNameActivity.class).setup().get();
        // An empty name is refused with txt_hint_name_error, and no screen is started.
        type(name, "");
        assertEquals(name.getString(R.string.txt_hint_name_error), error(name));
        assertNull(shadowOf(name).peekNextStartedActivity());
        type(name, "Dan");
        SignupPasswordActivity password = next(name, SignupPasswordActivity.class);
        type(password, "");
        assertEquals(password.getString(R.string.txt_error_password_empty), error(password));
        // Three letters get txt_error_password_less_than_4, while four letters pass below, so the
        // minimum is four characters.
        type(password, "abc");
        assertEquals(password.getString(R.string.txt_error_password_less_than_4), error(password));
        assertNull(shadowOf(password).peekNextStartedActivity());
        type(password, "abcd");
        TermsActivity terms = next(password, TermsActivity.class);
        // Ticking agree without a chosen country leaves submit disabled and shows the
        // choose-country error.
        terms.findViewById(R.id.cbAgree).performClick();
        assertEquals(terms.getString(R.string.txt_please_choose_country), error(terms));
        assertFalse(terms.findViewById(R.id.btnSubmit).isEnabled());
    }
}
