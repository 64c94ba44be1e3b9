/*
 * Sets up the main screen for tests at a place of the test's choosing. The user is signed in once,
 * the place is saved with LibFile as the location picker would save it, and MainActivity is built
 * with a DESTINATION extra for the tab. The default time zone is moved to Copenhagen before each
 * test and put back after, so the times the app shows are read in one zone. Helpers read the
 * visible list's rows and error view, grant location and feed GPS fixes through the location
 * shadows, and advance the looper past click throttling.
 */
package com.app.tgtg.activities.user.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.R;
import com.app.tgtg.model.UserData;
import com.app.tgtg.util.HomeScreenNavigationBuilder.Destination;
import com.app.tgtg.util.LibFile;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Anna signed in at a place chosen as the location picker keeps it, and the main screen opened on a tab. */
public abstract class MainScreenTestBase extends AppTestBase {

    protected UserData anna;
    /**
     * The default zone in force before the test, which restoreZone() puts back.
     */
    private TimeZone zone;

    /** The phone is where anna is: pickup windows show in Copenhagen time. */
    @Before
    public void inCopenhagen() {
        // The zone is saved before the change because TimeZone.setDefault applies to the whole
        // JVM, and later tests would otherwise run in Copenhagen time.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Copenhagen"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    protected MainActivity open(String place, double latitude, double longitude, Destination tab) throws Exception {
        if (anna == null) anna = signIn("anna@example.com");
        // The saved location is keyed by user id, so saving it has to follow sign-in.
        LibFile.getInstance(app).saveLocation(anna.getUserId(), latitude, longitude, place);
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("DESTINATION", tab)).setup().get();
    }

    protected MainActivity openInCopenhagen(Destination tab) throws Exception {
        return open("Copenhagen", 55.6761, 12.5683, tab);
    }

    /** The rows of the shown list, each as the text of the given view (null where a row has none). */
    protected static List<String> column(MainActivity main, int textId) {
        RecyclerView list = main.findViewById(R.id.recyclerview);
        List<String> texts = new ArrayList<>();
        // Returns an empty list when the list is missing or not visible; only laid-out children
        // are read, so rows scrolled out of view are not included.
        for (int i = 0; list != null && list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // Rows without the text view, such as headers, give null, which keeps indexes aligned
            // with list positions.
            texts.add(text == null ? null : text.getText().toString());
        }
        return texts;
    }

    /** The app may use the location, and the phone's GPS is on. */
    protected void locationAllowed() {
        // Both steps are needed, because the permission alone leaves the GPS provider off.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The phone's GPS gets a fix here. */
    protected void phoneAt(double latitude, double longitude) {
        locationAllowed();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix is stamped with the current time, so the app sees it as fresh.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idles so that location listeners receive the fix before the caller continues.
        idle();
    }

    /** A moment passes: the app's click filters let the next tap through. */
    protected static void later() {
        // One second of looper time is the gap these tests allow between taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.recyclerview);
    }

    protected static List<String> names(MainActivity main) {
        return column(main, R.id.tvStoreName);
    }

    protected static String shownError(MainActivity main) {
        View error = main.findViewById(R.id.error_view);
        // Returns null when the error view is not visible; otherwise returns the message text.
        return error.getVisibility() == View.VISIBLE ? ((TextView) main.findViewById(R.id.error_message)).getText().toString() : null;
    }
}
