package com.app.tgtg.activities.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.R;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.stubserver.StubServer;
import com.app.tgtg.util.HomeScreenNavigationBuilder;
import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J39: update (profile form) or confirm (FROM_CONFIRM_DATA) the user's details through ActivityUserDetails. */
public class UserDetailsTest extends AppTestBase {

    private ActivityUserDetails open(String email, boolean confirm) throws Exception {
        signIn(email);
        Intent intent = new Intent(app, ActivityUserDetails.class).putExtra("FROM_CONFIRM_DATA", confirm);
        return Robolectric.buildActivity(ActivityUserDetails.class, intent).setup().get();
    }

    private void assertHomeSaysUpdated(ActivityUserDetails screen) throws Exception {
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(HomeScreenNavigationBuilder.Actions.UPDATED_PROFILE, home.getSerializableExtra("ACTION"));
    }

    @Test
    public void phoneChangeReachesTheServer() throws Exception {
        ActivityUserDetails screen = open("anna@example.com", false);
        EditText phone = screen.findViewById(R.id.etPhoneNumber);
        phone.requestFocus(); // the user types into it
        phone.setText("12");
        tap(screen, R.id.doneButton);
        assertEquals(screen.getString(R.string.txt_please_provide_valid_phonenumber),
                ((TextInputLayout) screen.findViewById(R.id.inputLayoutPhoneNumber)).getError());
        phone.setText("20987654");
        tap(screen, R.id.doneButton);
        StubServer.User anna = server.user("anna@example.com");
        assertTrue(waitFor(() -> "20987654".equals(anna.get("mobile"))));
        assertEquals("1", anna.get("newsletter"));
        assertHomeSaysUpdated(screen);
    }

    @Test
    public void confirmingSendsTheNewsletterChoice() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("gb");
        ActivityUserDetails screen = open("ben@example.com", true);
        assertFalse(screen.findViewById(R.id.btnConfirm).isEnabled());
        screen.findViewById(R.id.cbNewsletter).performClick();
        screen.findViewById(R.id.cbTerms).performClick();
        tap(screen, R.id.btnConfirm);
        StubServer.User ben = server.user("ben@example.com");
        assertTrue(waitFor(() -> "1".equals(ben.get("newsletter"))));
        assertEquals("GB", ben.get("country"));
        assertHomeSaysUpdated(screen);
    }
}
