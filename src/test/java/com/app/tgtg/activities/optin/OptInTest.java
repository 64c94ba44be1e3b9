/*
 * Covers the newsletter and GPS opt-ins shown after signup, each screen opened for a signed-in
 * ben. Newsletter tests check the flag stored on the stub server, "1" or "0", and that a failed
 * request keeps the user on the screen with a toast. GPS tests answer the permission request by
 * calling onRequestPermissionsResult directly with the result they want. answer() first checks
 * that fine location is the permission the screen asked for. Granting is mirrored in the shadow
 * app before answering, and one test pauses and resumes the screen around the answer to check that
 * home opens only once.
 */
package com.app.tgtg.activities.optin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.R;
import com.app.tgtg.activities.locationpicker.LocationPickerActivity;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.activities.optin.newsletter.NewsletterActivity;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.util.LibFile;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Newsletter opt-in and GPS opt-in, after a signup. */
public class OptInTest extends AppTestBase {

    /**
     * The permission the GPS screen is expected to ask for; shared by answer() and the grant
     * calls.
     */
    private static final String[] FINE = {Manifest.permission.ACCESS_FINE_LOCATION};

    private <T extends Activity> T open(Class<T> screen) throws Exception {
        signIn("ben@example.com");
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void answer(GpsActivity gps, int result) {
        // Fails if the screen never asked for a permission or asked for a different one first.
        assertEquals(FINE[0], shadowOf(gps).getLastRequestedPermission().requestedPermissions[0]);
        // Delivers one result for the one requested permission, as the system does once its dialog
        // is answered.
        gps.onRequestPermissionsResult(1, FINE, new int[]{result});
    }

    @Test
    public void newsletterYesSubscribesThenGps() throws Exception {
        NewsletterActivity newsletter = open(NewsletterActivity.class);
        newsletter.findViewById(R.id.btnPositive).performClick();
        assertTrue(waitFor(() -> shadowOf(newsletter).peekNextStartedActivity() != null));
        next(newsletter, GpsActivity.class);
        assertEquals("1", server.user("ben@example.com").get("newsletter"));
    }

    @Test
    public void newsletterNoLeavesItOff() throws Exception {
        NewsletterActivity newsletter = open(NewsletterActivity.class);
        newsletter.findViewById(R.id.btnNegative).performClick();
        assertTrue(waitFor(() -> shadowOf(newsletter).peekNextStartedActivity() != null));
        next(newsletter, GpsActivity.class);
        assertEquals("0", server.user("ben@example.com").get("newsletter"));
    }

    @Test
    public void newsletterWithoutConnectionStays() throws Exception {
        NewsletterActivity newsletter = open(NewsletterActivity.class);
        // Stopped after the screen is built, so only the subscribe request fails.
        server.stop();
        newsletter.findViewById(R.id.btnPositive).performClick();
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(newsletter.getString(R.string.txt_unable_to_connect_to_internet_please_try_again_later), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(newsletter).peekNextStartedActivity());
    }

    @Test
    public void gpsGrantedOpensHome() throws Exception {
        GpsActivity gps = open(GpsActivity.class);
        gps.findViewById(R.id.btnPositive).performClick();
        // Granted in the shadow app before the answer, so any permission check the screen makes
        // after the callback sees it.
        shadowOf(app).grantPermissions(FINE);
        answer(gps, PackageManager.PERMISSION_GRANTED);
        next(gps, MainActivity.class);
        assertEquals("Your location", LibFile.getInstance(app).getLocation());
    }

    @Test
    public void gpsGrantedInSystemDialogOpensHomeOnce() throws Exception {
        signIn("ben@example.com");
        // The controller is kept so the screen can be paused and resumed around the answer.
        ActivityController<GpsActivity> controller = Robolectric.buildActivity(GpsActivity.class).setup();
        GpsActivity gps = controller.get();
        gps.findViewById(R.id.btnPositive).performClick();
        // The system dialog opens and pauses the screen; the answer arrives before it resumes.
        shadowOf(gps).getNextStartedActivity();
        controller.pause();
        shadowOf(app).grantPermissions(FINE);
        answer(gps, PackageManager.PERMISSION_GRANTED);
        // Resuming after the grant must not start home a second time.
        controller.resume();
        next(gps, MainActivity.class);
        // Once next(...) has taken the home screen, nothing else may be queued: home opened
        // exactly once.
        assertNull(shadowOf(gps).peekNextStartedActivity());
    }

    @Test
    public void gpsDeniedThenLaterOpensLocationPicker() throws Exception {
        GpsActivity gps = open(GpsActivity.class);
        gps.findViewById(R.id.btnPositive).performClick();
        // A first denial shows no dialog; the test checks this before trying again.
        answer(gps, PackageManager.PERMISSION_DENIED);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        gps.findViewById(R.id.btnPositive).performClick();
        // A second denial does show a dialog, which is dismissed before choosing "maybe later".
        answer(gps, PackageManager.PERMISSION_DENIED);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        gps.findViewById(R.id.btnNegative).performClick();
        LocationPickerActivity picker = next(gps, LocationPickerActivity.class);
        // The picker is told it was opened from onboarding through this extra.
        assertTrue(picker.getIntent().hasExtra("ONBOARDING_PATH"));
    }
}
