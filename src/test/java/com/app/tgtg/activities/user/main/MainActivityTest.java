/*
 * Drives the main screen's navigation: bottom tabs, the location header, back handling and the
 * side drawer. Tests open the screen at a saved place through MainScreenTestBase.open(), click
 * views and idle the looper, then ask getMainNavigator() which fragment is current. Drawer entries
 * are matched by their menu item id rather than by view id, so drawerItem() walks the
 * NavigationView's children for the NavigationMenuItemView carrying that item. The drawer is
 * opened again before each drawer click.
 */
package com.app.tgtg.activities.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.activities.locationpicker.LocationPickerActivity;
import com.app.tgtg.activities.user.ActivitySetting;
import com.app.tgtg.activities.user.ActivityWebview;
import com.app.tgtg.activities.user.main.fragments.FragmentFavorites;
import com.app.tgtg.activities.user.main.fragments.FragmentMap;
import com.app.tgtg.activities.user.main.fragments.FragmentPurchases;
import com.app.tgtg.activities.user.main.fragments.FragmentRestaurants;
import com.app.tgtg.util.HomeScreenNavigationBuilder.Destination;
import com.google.android.material.internal.NavigationMenuItemView;

import org.junit.Test;

/** The main screen's tabs, drawer and location header. */
public class MainActivityTest extends MainScreenTestBase {

    @Test
    public void tabsSwitchListsAndTheHeaderShowsTheChosenPlace() throws Exception {
        // No store is near Aarhus: the list's one answer is in before the tabs change.
        MainActivity main = open("Aarhus", 56.1629, 10.2039, Destination.DEFAULT);
        // The location error shows that the store list has answered for Aarhus, so the tab
        // switches that follow don't race that answer.
        assertTrue(waitFor(() -> main.findViewById(R.id.location_error_message).isShown()));
        TextView header = main.findViewById(R.id.tvLocationTitle);
        assertTrue(header.isShown());
        assertEquals("Aarhus", header.getText().toString());
        Object[][] tabs = {{R.id.item_map, FragmentMap.class}, {R.id.item_favourites, FragmentFavorites.class},
                {R.id.item_my_receipts, FragmentPurchases.class}, {R.id.item_restaurants, FragmentRestaurants.class}};
        for (Object[] tab : tabs) {
            main.findViewById((int) tab[0]).performClick();
            idle();
            assertEquals(tab[1], main.getMainNavigator().getCurrentFragment().getClass());
            // The location header is shown only on the restaurants tab.
            assertEquals(tab[1] == FragmentRestaurants.class, header.isShown());
        }
        assertEquals("Aarhus", header.getText().toString());
        main.findViewById(R.id.locationBar).performClick();
        // Tapping the location bar starts the location picker.
        assertEquals(LocationPickerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.item_my_receipts).performClick();
        idle();
        // Back from the receipts tab returns to the restaurants tab instead of leaving the screen.
        main.onBackPressed();
        idle();
        assertEquals(FragmentRestaurants.class, main.getMainNavigator().getCurrentFragment().getClass());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void drawerItemsOpenWhatTheyName() throws Exception {
        // The blog URL is set in the user's server data before sign-in, so the signed-in user
        // carries it into the drawer's blog item.
        server.user("shop@example.com").data.put("blog_url", "https://blog.example/recipes");
        anna = signIn("shop@example.com");
        MainActivity main = open("Copenhagen", 55.6761, 12.5683, Destination.MAP);
        // Each row holds a menu id, the screen expected, an intent extra key and its expected
        // value; settings passes no extra, so its key is null and the extra check is skipped.
        Object[][] items = {{R.id.item_my_store, ActivityWebview.class, "MY_STORE_URL", "https://stores.example/admin/1001"},
                {R.id.item_blog, ActivityWebview.class, "BLOG_URL", "https://blog.example/recipes"},
                {R.id.item_settings, ActivitySetting.class, null, null}};
        for (Object[] item : items) {
            main.findViewById(R.id.btnDrawer).performClick();
            drawerItem(main, (int) item[0]).performClick();
            // This unchecked cast is why the test suppresses warnings.
            Activity opened = next(main, (Class<? extends Activity>) item[1]);
            if (item[2] != null) assertEquals(item[3], opened.getIntent().getStringExtra((String) item[2]));
        }
        main.findViewById(R.id.btnDrawer).performClick();
        // Home brings the main screen back to the restaurants tab.
        drawerItem(main, R.id.item_home).performClick();
        idle();
        assertEquals(FragmentRestaurants.class, main.getMainNavigator().getCurrentFragment().getClass());
    }

    private static View drawerItem(MainActivity main, int id) {
        // Idles first so the drawer's menu item views exist before the search.
        idle();
        View found = find(main.findViewById(R.id.navigation_view), id);
        if (found == null) throw new AssertionError("no drawer item " + main.getResources().getResourceEntryName(id));
        return found;
    }

    private static View find(View view, int id) {
        // A depth-first search that returns the first matching item view, or null when none
        // matches.
        if (view instanceof NavigationMenuItemView && ((NavigationMenuItemView) view).getItemData().getItemId() == id) return view;
        // A view that is not a ViewGroup ends the loop at once, since it has no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }
}
