/*
 * Tests the map tab by sending real touch events to the MapView. openMap opens the main screen on
 * the map, keeps the MapView and waits for its GoogleMap. tap uses that map's projection to turn a
 * LatLng into screen pixels. infoWindow reads info-window text straight from the MapView's views,
 * and clicking the MapView's last child acts on the open window. Markers and clusters appear
 * asynchronously, so taps repeat inside waitFor until the wanted window shows. The tests cover
 * opening a store, loading its logo, cluster zoom, a pop-up for stores sharing one spot, search
 * and the offline message.
 */
package com.app.tgtg.activities.user.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.Shown;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.main.MainScreenTestBase;
import com.app.tgtg.activities.user.storedetail.StoreDetailActivity;
import com.app.tgtg.util.HomeScreenNavigationBuilder.Destination;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import java.util.Map;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The stores on the map. */
public class MapTest extends MainScreenTestBase {

    /**
     * These coordinates must match where the server places these two stores, or the taps land on
     * empty map.
     */
    private static final LatLng NORREBRO_BAKERY = new LatLng(55.6889, 12.5531);
    private static final LatLng HARBOUR_SUSHI = new LatLng(55.6785, 12.5917);

    /**
     * mapView and map are set only by openMap, so every test must call it before tap or
     * infoWindow.
     */
    private MapView mapView;
    private GoogleMap map;

    private MainActivity openMap() throws Exception {
        MainActivity main = openInCopenhagen(Destination.MAP);
        mapView = main.findViewById(R.id.mapview);
        // The callback stores the GoogleMap; running the looper afterwards delivers it, so map is
        // set once openMap returns.
        mapView.getMapAsync(ready -> map = ready);
        idle();
        return main;
    }

    /** A finger taps the map just above the place, where a marker's icon stands. */
    private void tap(LatLng place) {
        // The projection follows the current camera, so a tap after a zoom still lands on the
        // place's new screen position.
        Point point = map.getProjection().toScreenLocation(place);
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, point.x, point.y - 10, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, point.x, point.y - 10, 0));
        idle();
    }

    private String infoWindow(int id) {
        TextView text = mapView.findViewById(id);
        // A missing or hidden view gives null, which lets callers wait for a non-null value as the
        // sign that a window is open.
        return text == null || !text.isShown() ? null : text.getText().toString();
    }

    @Test
    public void storesAreMarkersWhoseInfoWindowOpensTheStore() throws Exception {
        // Putting the phone near central Copenhagen gives the map a fix, so it does not start on
        // all of Denmark, where these stores would cluster.
        phoneAt(55.6761, 12.5683);
        MainActivity main = openMap();
        // The tap is repeated inside the wait because the first taps may land before the markers
        // are drawn.
        assertTrue(waitFor(() -> {
            tap(HARBOUR_SUSHI);
            return infoWindow(R.id.tvMapTitle) != null;
        }));
        assertEquals("Harbour Sushi", infoWindow(R.id.tvMapTitle));
        assertEquals("Tomorrow: 21:00 - 21:30", infoWindow(R.id.tvStoreTime));
        // The info window is the MapView's last child, and clicking it opens the store's detail
        // screen.
        mapView.getChildAt(mapView.getChildCount() - 1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1002, detail.getIntExtra("created_by", 0));
    }

    @Test
    public void aStoresInfoWindowLoadsItsLogo() throws Exception {
        // The server's private stores map is reached by reflection to give this store an
        // android.resource image, which the logo loader can resolve locally.
        Map<Integer, Map<String, Object>> stores = ReflectionHelpers.getField(server, "stores");
        stores.get(102).put("img_path", "android.resource://com.app.tgtg/" + R.drawable.dk_bag);
        phoneAt(55.6761, 12.5683);
        openMap();
        assertTrue(waitFor(() -> {
            tap(HARBOUR_SUSHI);
            return infoWindow(R.id.tvMapTitle) != null;
        }));
        ImageView logo = mapView.findViewById(R.id.imMapLogo);
        // The logo counts as loaded once its drawable is no longer the one created from
        // default_logo.
        assertTrue(waitFor(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.default_logo));
    }

    @Test
    public void clusterClickZoomsIn() throws Exception {
        // Three more stores are placed 0.001°, 0.002° and 0.003° north of the bakery, about 110 m
        // apart each, close enough to fall into one cluster.
        for (int i = 1; i <= 3; i++) server.openStore(101, "Norrebro Bakery " + i, 55.6889 + i / 1000.0, 12.5531);
        openMap();
        // Without a fix the map shows all of Denmark, where the seven stores of Copenhagen are one cluster.
        assertTrue(waitFor(() -> {
            tap(NORREBRO_BAKERY);
            // A zoom above 12 shows that the cluster tap moved the camera in; until then the loop
            // keeps tapping.
            return map.getCameraPosition().zoom > 12;
        }));
        // Once zoomed in, the stores no longer share a marker, so the same spot now opens the
        // single store's window.
        tap(NORREBRO_BAKERY);
        assertEquals("Norrebro Bakery", infoWindow(R.id.tvMapTitle));
    }

    @Test
    public void storesAtOneSpotAreListedInAPopUp() throws Exception {
        // The second store sits exactly on the first one's coordinates; the returned value is kept
        // to check which store the pop-up's second row opens.
        int second = server.openStore(102, "Harbour Sushi Two", HARBOUR_SUSHI.latitude, HARBOUR_SUSHI.longitude);
        phoneAt(55.6761, 12.5683);
        MainActivity main = openMap();
        assertTrue(waitFor(() -> {
            tap(HARBOUR_SUSHI);
            // Two stores at one spot give a summary window instead of one store's title.
            return "2 stores here".equals(infoWindow(R.id.tvMapTitle));
        }));
        // Clicking the summary window opens a pop-up list of the stores found there.
        mapView.getChildAt(mapView.getChildCount() - 1).performClick();
        ListView stores = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listViewMapInfoWindow);
        assertEquals(2, stores.getAdapter().getCount());
        // Row 1 is the added store, and its click starts that store's detail.
        shadowOf(stores).performItemClick(1);
        assertEquals(second * 10, shadowOf(main).getNextStartedActivity().getIntExtra("created_by", 0));
    }

    @Test
    public void searchLeavesOnlyTheMatchingStores() throws Exception {
        MainActivity main = openMap();
        ((EditText) main.findViewById(R.id.etSearch)).setText("Greens");
        later();
        // Seen all of Denmark, Copenhagen's markers lie on one another; the sold-out store's lies below.
        assertTrue(waitFor(() -> {
            // The wait passes as soon as any window opens; the next line then checks that it is
            // the search's match.
            tap(HARBOUR_SUSHI);
            return infoWindow(R.id.tvMapTitle) != null;
        }));
        assertEquals("Vesterbro Greens", infoWindow(R.id.tvMapTitle));
    }

    @Test
    public void noConnectionIsShown() throws Exception {
        // Signing in happens before the server stops, so only the map's loading meets the dead
        // connection.
        anna = signIn("anna@example.com");
        server.stop();
        MainActivity main = openMap();
        assertTrue(waitFor(() -> Shown.text(main, R.string.txt_unable_to_connect_to_internet_please_try_again_later)));
    }
}
