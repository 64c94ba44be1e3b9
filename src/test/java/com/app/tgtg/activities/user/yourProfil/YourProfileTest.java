/*
 * Checks the profile screen against the stub server: saving name and phone, the local validation
 * and the server's refusal of an e-mail already in use, exporting the user's data behind an e-mail
 * check, and deleting the account. open signs in before building the screen, so every test starts
 * with a loaded user. confirm finds the latest dialog, fills its first EditText when there is one
 * and presses the positive button, so deleting takes two confirms: the typed e-mail, then the
 * warning.
 */
package com.app.tgtg.activities.user.yourProfil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.R;
import com.app.tgtg.Shown;
import com.app.tgtg.activities.landing.chooser.LandingChooserActivity;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.stubserver.StubServer;
import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Edit profile, export my data and delete my account. */
public class YourProfileTest extends AppTestBase {

    private YourProfileActivity open() throws Exception {
        signIn("anna@example.com");
        return Robolectric.buildActivity(YourProfileActivity.class).setup().get();
    }

    private static void type(YourProfileActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types into the dialog's field, if it has one, and presses its positive button. */
    private static void confirm(String text) {
        // Acts on the latest dialog shown, so each call handles the dialog the previous tap
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = field(dialog.getWindow().getDecorView());
        if (input != null) input.setText(text);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click handler and any work it posts before the test checks results.
        idle();
    }

    /**
     * Depth-first search of the view tree for the first EditText; returns null when there is none,
     * as in the plain warning dialog.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void savedProfileIsOnTheServer() throws Exception {
        YourProfileActivity screen = open();
        type(screen, R.id.etName, "Anna Holm");
        type(screen, R.id.etPhoneNumber, "20987654");
        tap(screen, R.id.btnSave);
        StubServer.User anna = server.user("anna@example.com");
        // The server is updated asynchronously, so the test waits for the name before reading the
        // phone.
        assertTrue(waitFor(() -> "Anna Holm".equals(anna.get("display_name"))));
        assertEquals("20987654", anna.get("mobile"));
        // A snackbar confirms the save, and the locally held user data picks up the new display
        // name.
        assertTrue(waitFor(() -> Shown.text(screen, R.string.txt_snack_profil_updated)));
        assertEquals("Anna Holm", UserDataManager.getInstance().getUserData().getDisplayName());
    }

    @Test
    public void invalidFieldsAreRefused() throws Exception {
        YourProfileActivity screen = open();
        // A name of only whitespace counts as missing.
        type(screen, R.id.etName, " ");
        tap(screen, R.id.btnSave);
        assertEquals(screen.getString(R.string.txt_required), ((TextInputLayout) screen.findViewById(R.id.inputLayoutName)).getError());
        type(screen, R.id.etName, "Anna Holm");
        // A two-digit phone number is refused locally.
        type(screen, R.id.etPhoneNumber, "12");
        tap(screen, R.id.btnSave);
        assertEquals(screen.getString(R.string.txt_please_provide_valid_phonenumber),
                ((TextInputLayout) screen.findViewById(R.id.inputLayoutPhoneNumber)).getError());
        type(screen, R.id.etPhoneNumber, "20123456");
        // An address already held by another account passes the local checks and is refused by the
        // server with a toast; the stored name stays as it was, so nothing from this save is
        // applied.
        type(screen, R.id.etEmail, "ben@example.com");
        tap(screen, R.id.btnSave);
        assertTrue(waitFor(() -> "This e-mail is already used by another account".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Anna", server.user("anna@example.com").get("display_name"));
    }

    @Test
    public void exportNeedsTheAccountsEmail() throws Exception {
        YourProfileActivity screen = open();
        tap(screen, R.id.btnSendData);
        // An address other than the account's is refused with a toast before any export is sent.
        confirm("ben@example.com");
        assertEquals(screen.getString(R.string.txt_profil_email_dont_match), ShadowToast.getTextOfLatestToast());
        tap(screen, R.id.btnSendData);
        // Surrounding spaces and letter case are ignored when comparing with the account's e-mail.
        confirm(" Anna@Example.com ");
        // exports counts the requests the server received, so exactly one export was sent.
        assertTrue(waitFor(() -> server.user("anna@example.com").exports == 1));
        assertTrue(waitFor(() -> "We will send your data to anna@example.com".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void deletedAccountIsSignedOutForGood() throws Exception {
        YourProfileActivity screen = open();
        tap(screen, R.id.btnDeleteUser);
        confirm("anna@example.com");
        assertEquals(screen.getString(R.string.txt_profil_alert_description),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The warning dialog has no field, so confirm only presses its button.
        confirm(null);
        // After deletion the app signs out and returns to the landing chooser.
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals(LandingChooserActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserDataManager.getInstance().isLoggedIn());
        assertNull(server.user("anna@example.com"));
        // A login with the old credentials gets status code 0 from the server, so the account is
        // gone there too.
        assertEquals(0, TooGoodToGoApi.getInstance().getService()
                .login("anna@example.com", "anna1234", "d", "t", "2").execute().body().getStatusCode());
    }
}
