/*
 * Checks the splash's routing for a signed-in user. App-scheme links, push payloads in a "data"
 * extra and "destination" extras each start one screen. The screen is identified by component
 * class, or by action for an implicit intent, and one extra is checked. The filter link also
 * stores a store filter for the user, which is checked at the end. A second test sends a DeepLink
 * through a Parcel.
 */
package com.app.tgtg.activities;

import static com.app.tgtg.util.HomeScreenNavigationBuilder.Destination.DEFAULT;
import static com.app.tgtg.util.HomeScreenNavigationBuilder.Destination.FAVORITES;
import static com.app.tgtg.util.HomeScreenNavigationBuilder.Destination.LAST_RECEIPT;
import static com.app.tgtg.util.HomeScreenNavigationBuilder.Destination.MAP;
import static com.app.tgtg.util.HomeScreenNavigationBuilder.Destination.RECEIPTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.activities.user.ActivityRedeem;
import com.app.tgtg.activities.user.ActivitySetting;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.notificationsettings.NotificationSettingsActivity;
import com.app.tgtg.activities.user.storedetail.StoreDetailActivity;
import com.app.tgtg.activities.user.vouchers.addvoucher.AddVoucherActivity;
import com.app.tgtg.model.DeepLink;
import com.app.tgtg.model.UserData;
import com.app.tgtg.util.LibFile;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Links of the app's scheme, push payloads and destinations, routed by the splash for a signed-in user. */
public class DeepLinkRoutingTest extends AppTestBase {

    private Intent link(String path) {
        // An explicit intent to the splash with the link as its data, the way a tapped link
        // arrives.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("toogoodtogoapp://" + path), app, ActivitySplash.class);
    }

    private Intent extra(String key, String value) {
        return new Intent(app, ActivitySplash.class).putExtra(key, value);
    }

    /** A notification's tap: the launcher with the push payload in the "data" extra. */
    private Intent push(String json) {
        return extra("data", json);
    }

    @Test
    public void eachLinkOpensItsScreen() throws Exception {
        UserData user = signIn("anna@example.com");
        String main = MainActivity.class.getName(), redeem = ActivityRedeem.class.getName();
        // Each row holds the intent, the expected class name or action, an extra key (null skips
        // the extra check) and its value. For example, "stores/details/1002" must start
        // StoreDetailActivity with "created_by" equal to the Integer 1002; a String "1002" would
        // fail, since the comparison uses equals.
        Object[][] routes = {
                {link("stores/list"), main, "DESTINATION", DEFAULT},
                {link("stores/map"), main, "DESTINATION", MAP},
                {link("stores/details/1002"), StoreDetailActivity.class.getName(), "created_by", 1002},
                {link("store/bakery"), main, "DESTINATION", DEFAULT},
                {link("settings/notifications"), "android.settings.APP_NOTIFICATION_SETTINGS", "android.provider.extra.APP_PACKAGE", "com.app.tgtg"},
                {link("settings/email"), NotificationSettingsActivity.class.getName(), "OPEN_SYSTEM_SETTINGS", false},
                {push("{\"action\":\"settings\",\"view\":\"account\"}"), ActivitySetting.class.getName(), null, null},
                {link("settings"), ActivitySetting.class.getName(), null, null},
                {link("stores/map/filter/storetype/2/search/bread"), main, "DESTINATION", MAP},
                {link("stores/list/favorites"), main, "DESTINATION", FAVORITES},
                {link("campaign/spring/WELCOME3"), AddVoucherActivity.class.getName(), "code", "WELCOME3"},
                {link("receipts/last"), main, "DESTINATION", LAST_RECEIPT},
                {link("receipts/details/55"), redeem, "stock_id", "55"},
                {link("receipts"), main, "DESTINATION", RECEIPTS},
                {link("receipts/rate/55"), redeem, "from_rating_notification", true},
                {link("nowhere"), main, "DESTINATION", DEFAULT},
                {push("{\"action\":\"storesdetails\",\"id\":\"1001\"}"), StoreDetailActivity.class.getName(), "created_by", 1001},
                {push("{\"action\":\"receipts\"}"), main, "DESTINATION", RECEIPTS},
                {push("{\"action\":\"stores\",\"view\":\"map\"}"), main, "DESTINATION", MAP},
                {extra("destination", "rating").putExtra("stock_id", "55"), redeem, "from_rating_notification", true},
                {extra("destination", "rating"), main, "DESTINATION", RECEIPTS},
                {extra("destination", "favourites"), main, "DESTINATION", FAVORITES},
                {extra("destination", "home"), main, "DESTINATION", DEFAULT}};
        for (Object[] route : routes) {
            // Every row gets a new splash, while the signed-in user and any saved state carry over
            // from row to row.
            ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, (Intent) route[0]).setup().get();
            // The row's intent is the failure message, naming which route timed out.
            assertTrue(route[0].toString(), waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
            Intent opened = shadowOf(splash).getNextStartedActivity();
            String what = route[0] + " " + opened;
            // The notification settings route starts an implicit intent, so its action is compared
            // when no component is set.
            assertEquals(what, route[1], opened.getComponent() == null ? opened.getAction() : opened.getComponent().getClassName());
            if (route[2] != null) assertEquals(what, route[3], opened.getExtras().get((String) route[2]));
        }
        // Saved by the filter link row: storetype 2 becomes the category, and "bread" the search
        // text, under the user's id.
        assertEquals(2, LibFile.getInstance(app).getStoreFilter(user.getUserId()).category);
        assertEquals("bread", LibFile.getInstance(app).getStoreFilter(user.getUserId()).searchText);
    }

    @Test
    public void aLinkWithAPayloadSurvivesAParcel() {
        // Write, rewind to position 0 and read back, as happens when the link travels in a bundle;
        // the scheme link must come back with the payload type the assertion names.
        Parcel parcel = Parcel.obtain();
        new DeepLink(Uri.parse("toogoodtogoapp://stores/map")).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(DeepLink.DeepLinkType.LEANPLUM_PAYLOAD, DeepLink.CREATOR.createFromParcel(parcel).type);
    }
}
