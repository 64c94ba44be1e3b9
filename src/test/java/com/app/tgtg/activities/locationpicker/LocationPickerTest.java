/*
 * Tests the onboarding location picker, which is reached by signing in, opening the GPS opt-in,
 * waiting for the store list and tapping "maybe later". One test searches a place, picks it and
 * checks the store count, then checks that the place name and its coordinates are saved in
 * LibFile, the coordinates under the user's id. The other test checks that "use current location"
 * shows a dialog while location providers are off and goes on to home once GPS is on. Timed work
 * such as typing delays and animations is moved along by settle(), which advances the paused main
 * looper.
 */
package com.app.tgtg.activities.locationpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.R;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.model.LocationPickerStoreManager;
import com.app.tgtg.model.UserData;
import com.app.tgtg.util.LibFile;
import com.robinhood.ticker.TickerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The location picker of the onboarding, opened by "maybe later" on the GPS opt-in. */
public class LocationPickerTest extends AppTestBase {

    /**
     * Set by picker(); its user id is the key the saved latitude and longitude are read back
     * under.
     */
    private UserData user;

    private LocationPickerActivity picker() throws Exception {
        user = signIn("anna@example.com");
        GpsActivity gps = Robolectric.buildActivity(GpsActivity.class).setup().get();
        // The app's start fetches the stores the picker counts.
        assertTrue(waitFor(() -> LocationPickerStoreManager.getInstance().getStoreListResult() != null));
        gps.findViewById(R.id.btnNegative).performClick();
        LocationPickerActivity picker = next(gps, LocationPickerActivity.class);
        // Lets the picker's opening work finish before any test step.
        settle();
        return picker;
    }

    private static void settle() {
        // Advances the main looper's clock by two seconds and runs every post due by then; used
        // after each step that triggers delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void searchedPlaceIsSavedAndStoresCounted() throws Exception {
        LocationPickerActivity picker = picker();
        EditText search = picker.findViewById(R.id.searchField);
        // Focus comes first and is settled before typing, so the search reacts to the text that
        // follows.
        search.requestFocus();
        settle();
        search.setText("Nørrebro");
        settle();
        ListView list = picker.findViewById(R.id.locationList);
        // getView(0, null, list) builds the first row afresh from the adapter, so its text can be
        // read whether or not the list has drawn it.
        assertEquals("Nørrebro, København, Denmark", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        settle();
        // Exactly one of the fetched stores lies near Nørrebro, so the counter shows "1".
        assertEquals("1", ((TickerView) picker.findViewById(R.id.storeNumber)).getText());
        picker.findViewById(R.id.numberLayout).performClick();
        next(picker, MainActivity.class);
        LibFile file = LibFile.getInstance(app);
        assertEquals("Nørrebro", file.getLocation());
        // A tolerance of 0.001 degrees allows for rounding in what is stored.
        assertEquals(55.6963, file.getLatitude(user.getUserId()), 0.001);
        assertEquals(12.5499, file.getLongitude(user.getUserId()), 0.001);
    }

    @Test
    public void currentLocationNeedsLocationOn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Permission is granted but both providers are off, so the only obstacle is location being
        // switched off; the click must show a dialog rather than navigate.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LocationPickerActivity picker = picker();
        picker.findViewById(R.id.tvUseCurrentLocationBtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // GPS alone being on is enough for the second tap to reach home.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        settle();
        picker.findViewById(R.id.tvUseCurrentLocationBtn).performClick();
        next(picker, MainActivity.class);
        assertEquals("Your location", LibFile.getInstance(app).getLocation());
    }
}
