/*
 * Checks where the settings screen's rows lead once a user is signed in. The profile row opens the
 * profile screen with its action buttons, the other rows start their screens or the contact link,
 * and the change-password row is hidden for a user without a password here. Each row is clicked in
 * turn, and the started activity is taken and checked before the next click.
 */
package com.app.tgtg.activities.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityChangePassword;
import com.app.tgtg.activities.user.notificationsettings.NotificationSettingsActivity;
import com.app.tgtg.activities.user.paymentdetail.PaymentDetailActivity;
import com.app.tgtg.activities.user.yourProfil.YourProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The settings hub; its profile row opens the profile screen with its save, export and delete buttons. */
public class SettingsTest extends AppTestBase {

    /**
     * Signs in before the screen is built, because which rows appear depends on the signed-in
     * user.
     */
    private ActivitySetting open(String user) throws Exception {
        signIn(user);
        return Robolectric.buildActivity(ActivitySetting.class).setup().get();
    }

    @Test
    public void eachRowOpensWhatItNames() throws Exception {
        ActivitySetting settings = open("anna@example.com");
        settings.findViewById(R.id.menu_profile).performClick();
        YourProfileActivity profile = next(settings, YourProfileActivity.class);
        for (int button : new int[]{R.id.btnSave, R.id.btnSendData, R.id.btnDeleteUser}) {
            assertEquals(View.VISIBLE, profile.findViewById(button).getVisibility());
        }
        Object[][] rows = {{R.id.menu_change_password, ActivityChangePassword.class},
                {R.id.menu_payment, PaymentDetailActivity.class}, {R.id.menu_notifications, NotificationSettingsActivity.class}};
        for (Object[] row : rows) {
            // getNextStartedActivity pops each started intent, so every click's intent is checked
            // on its own.
            settings.findViewById((int) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        settings.findViewById(R.id.menu_contact_us).performClick();
        // The contact row opens a link through the intent's data rather than one of the app's
        // activities.
        assertEquals("https://company-dk.example/app/contact", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void facebookUserHasNoPasswordToChange() throws Exception {
        // User "4" has no password of its own, so its change-password row is GONE.
        ActivitySetting settings = open("4"); // Carla, who signs in through Facebook
        assertEquals(View.GONE, settings.findViewById(R.id.menu_change_password).getVisibility());
    }
}
