/*
 * Tests the nearby-stores list. It covers paging and the price, pickup and stock columns, and
 * pull-to-refresh, both reloading and stopping the spinner on failure. It also covers the card
 * shown far from stores, the empty state far from all stores, and the permission request when
 * "Your location" is chosen. The last test checks the offline message. pull() plays a finger drag
 * on the SwipeRefreshLayout and ends its circle animation by reflection, so the refresh goes
 * ahead.
 */
package com.app.tgtg.activities.user.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.tgtg.R;
import com.app.tgtg.activities.locationpicker.LocationPickerActivity;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.main.MainScreenTestBase;
import com.app.tgtg.util.HomeScreenNavigationBuilder.Destination;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The stores near the chosen place. */
public class StoreListTest extends MainScreenTestBase {

    @Test
    public void nearbyStoresComeFromTheServerPageByPage() throws Exception {
        MainActivity main = openInCopenhagen(Destination.LIST);
        // The server pages by three: the fourth store comes with the second page.
        List<String> nearest = Arrays.asList("Vesterbro Greens", "Deli Corner", "Harbour Sushi", "Norrebro Bakery");
        // The wait's result is ignored so that a mismatch is reported by the assertEquals below
        // with both lists.
        waitFor(() -> names(main).equals(nearest));
        assertEquals(nearest, names(main));
        // The column checks read the rows in list order, so each index belongs to the name at the
        // same index in nearest.
        assertEquals(Arrays.asList("30.00 DKK", "40.00 DKK", "45.00 DKK", "35.00 DKK"), column(main, R.id.tvPrice));
        assertEquals(Arrays.asList("00:00 - 23:59", "Closed", "21:00 - 21:30", "00:00 - 23:59"), column(main, R.id.tvPickupTime));
        assertEquals(Arrays.asList("Sold out", "2 left", "3 left", "5 left"), column(main, R.id.tvStock));
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        MainActivity main = openInCopenhagen(Destination.LIST);
        assertTrue(waitFor(() -> names(main).contains("Norrebro Bakery")));
        // Another user favourites a store on the server only; the new count can reach the screen
        // only through a reload.
        server.user("ben@example.com").favourites.add(103);
        pull(main.findViewById(R.id.swipe_refresh_layout));
        // The check passes once the first row's likes text reads "1", which only the refreshed
        // data can show.
        assertTrue(waitFor(() -> column(main, R.id.tvLikes).indexOf("1") == 0));
    }

    @Test
    public void failedRefreshStopsTheSpinner() throws Exception {
        MainActivity main = openInCopenhagen(Destination.LIST);
        assertTrue(waitFor(() -> names(main).contains("Norrebro Bakery")));
        // Stopping the server after the first load makes only the refresh fail.
        server.stop();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        pull(swipe);
        assertTrue(waitFor(() -> shownError(main) != null));
        // After the failure the spinner must be off as well as the error shown, otherwise it would
        // keep spinning.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void farAwayCardSuggestsAStoreAndCanBeDismissed() throws Exception {
        MainActivity main = open("Roskilde", 55.6415, 12.0803, Destination.LIST);
        assertTrue(waitFor(() -> names(main).contains("Norrebro Bakery")));
        // The first entry is null because the first row is the far-away card, which has no store
        // name.
        assertEquals(null, names(main).get(0));
        list(main).getChildAt(0).findViewById(R.id.suggest_button).performClick();
        // The suggest button starts a view of the suggestion page, given as the intent's data.
        assertEquals("https://company-dk.example/app/business-suggestion", shadowOf(main).getNextStartedActivity().getDataString());
        list(main).getChildAt(0).findViewById(R.id.dismiss_button).performClick();
        // Dismissing removes the card, leaving exactly the four stores and no null entry.
        assertTrue(waitFor(() -> names(main).size() == 4 && !names(main).contains(null)));
    }

    @Test
    public void noStoreNearShowsTheEmptyStateLeadingToThePicker() throws Exception {
        MainActivity main = open("Aarhus", 56.1629, 10.2039, Destination.LIST);
        TextView message = main.findViewById(R.id.location_error_message);
        // Far from every store the list shows a location message instead of rows, and tapping it
        // opens the location picker.
        assertTrue(waitFor(() -> message.isShown()));
        assertEquals("There are no stores near you yet", message.getText().toString());
        message.performClick();
        assertEquals(LocationPickerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void yourLocationAsksForThePermissionThenListsAroundTheFix() throws Exception {
        // The "Your location" title with coordinates 0, 0 stands for no chosen place, so the list
        // must first ask for location permission.
        MainActivity main = open("Your location", 0, 0, Destination.LIST);
        assertTrue(waitFor(() -> shownError(main) != null));
        assertEquals(main.getString(R.string.txt_we_need_location_permission), shownError(main));
        main.findViewById(R.id.error_button).performClick();
        // The request code checked here is the one fed back unchanged to
        // onRequestPermissionsResult below; the two must agree.
        assertEquals(201, shadowOf(main).getLastRequestedPermission().requestCode);
        // Permission is granted before the result is delivered, so the activity's own permission
        // check passes when it reacts.
        locationAllowed();
        main.onRequestPermissionsResult(201, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // A fix at the bakery's coordinates makes it the nearest store, and so first in the list.
        phoneAt(55.6889, 12.5531);
        assertTrue(waitFor(() -> names(main).size() == 4 && "Norrebro Bakery".equals(names(main).get(0))));
        assertEquals("Your location", ((TextView) main.findViewById(R.id.tvLocationTitle)).getText().toString());
    }

    @Test
    public void noConnectionIsShown() throws Exception {
        // Signing in happens before the server stops, so only the list's loading fails.
        anna = signIn("anna@example.com");
        server.stop();
        MainActivity main = openInCopenhagen(Destination.LIST);
        assertTrue(waitFor(() -> shownError(main) != null));
        assertEquals(main.getString(R.string.txt_unable_to_connect_to_internet_please_try_again_later), shownError(main));
    }

    /**
     * A finger drags the list down from its top. The spinner reports the refresh when its view's
     * animation ends, which Robolectric's animation stand-in does not tell the view: it is told here.
     */
    private static void pull(View view) {
        // The finger goes down at y 10 and moves in 20-pixel steps to 600, one step every 20 ms,
        // then lifts at 700 ms. That is a long pull straight down the middle of the view.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
        // mCircleView is a private field of SwipeRefreshLayout, and its onAnimationEnd is called
        // by reflection.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(view, "mCircleView"), "onAnimationEnd");
    }
}
