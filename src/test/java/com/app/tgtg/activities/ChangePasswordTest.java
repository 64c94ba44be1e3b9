/*
 * Drives the change-password screen opened from the settings row. open signs in, taps the row and
 * builds the started screen from its intent, and submit fills the three fields and taps save.
 * Outcomes are checked on screen and by logging in directly through the API. There, the tests
 * expect status code 1 for the password that should work and 0 for the one that should not.
 */
package com.app.tgtg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.R;
import com.app.tgtg.Shown;
import com.app.tgtg.activities.user.ActivitySetting;
import com.app.tgtg.data.TooGoodToGoApi;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Change password, from the settings row. */
public class ChangePasswordTest extends AppTestBase {

    private ActivitySetting settings;
    private Intent request;

    private ActivityChangePassword open() throws Exception {
        signIn("anna@example.com");
        settings = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        settings.findViewById(R.id.menu_change_password).performClick();
        // The request is kept so its result can later be handed back to settings with
        // receiveResult.
        request = shadowOf(settings).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ActivityChangePassword.class, request).setup().get();
    }

    private static void submit(ActivityChangePassword screen, String old, String password, String again) {
        ((EditText) screen.findViewById(R.id.etOldPassword)).setText(old);
        ((EditText) screen.findViewById(R.id.etNewPassword)).setText(password);
        ((EditText) screen.findViewById(R.id.etConfirmPassword)).setText(again);
        screen.findViewById(R.id.btnSave).performClick();
    }

    private int login(String password) throws Exception {
        // Calls the login endpoint synchronously with fixed values for the other arguments; only
        // the returned status code is used.
        return TooGoodToGoApi.getInstance().getService().login("anna@example.com", password, "d", "t", "2").execute().body().getStatusCode();
    }

    @Test
    public void newPasswordWorksForNextLogin() throws Exception {
        ActivityChangePassword screen = open();
        submit(screen, "anna1234", "tulips77", "tulips77");
        assertTrue(waitFor(screen::isFinishing));
        // Robolectric does not return a result to the caller by itself, so the code is delivered
        // by hand, then an idle lets settings show its snackbar.
        shadowOf(settings).receiveResult(request, shadowOf(screen).getResultCode(), null);
        idle();
        assertTrue(Shown.text(settings, R.string.txt_snack_change_password));
        assertEquals(1, login("tulips77"));
        assertEquals(0, login("anna1234"));
    }

    @Test
    public void wrongOldPasswordShowsTheServersError() throws Exception {
        ActivityChangePassword screen = open();
        submit(screen, "anna9999", "tulips77", "tulips77");
        TextView error = screen.findViewById(R.id.tvError);
        // The error text is the server's own message, not a string resource, and it arrives
        // asynchronously.
        assertTrue(waitFor(() -> "The current password is wrong".contentEquals(error.getText())));
        // A mismatched confirmation is caught on the screen: its message appears at once, with no
        // wait. The old password still works afterwards, so neither attempt changed it.
        submit(screen, "anna1234", "tulips77", "tulips78");
        assertEquals(screen.getString(R.string.txt_passwords_do_not_match), error.getText().toString());
        assertEquals(1, login("anna1234"));
    }
}
