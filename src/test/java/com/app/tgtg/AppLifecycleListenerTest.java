/*
 * Checks that bringing the app back to the foreground fetches the location picker's store list
 * only while no list is cached. Opening the map fills the cache with 7 stores. After the server
 * gains a store, a background-and-back round trip keeps 7, and once the cache is cleared the next
 * round trip brings 8. The main activity's controller is driven through pause, stop, restart and
 * resume, so the process lifecycle sees the app leave and return.
 */
package com.app.tgtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.main.MainScreenTestBase;
import com.app.tgtg.model.LocationPickerStoreManager;
import com.app.tgtg.model.StoreListResult;
import com.app.tgtg.util.HomeScreenNavigationBuilder.Destination;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Coming to the foreground fetches the location picker's stores when they are due. */
public class AppLifecycleListenerTest extends MainScreenTestBase {

    /**
     * Returns -1 when nothing is cached, so a condition can tell a list that was never fetched
     * from an empty one.
     */
    private static int cached() {
        StoreListResult stores = LocationPickerStoreManager.getInstance().getStoreListResult();
        return stores == null ? -1 : stores.info.size();
    }

    @Test
    public void foregroundFetchesThePickersStoresOncePerDay() throws Exception {
        anna = signIn("anna@example.com");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("DESTINATION", Destination.MAP)).setup();
        // Opening on the map destination starts the first fetch; the stub server holds 7 stores at
        // this point.
        assertTrue(waitFor(() -> cached() == 7));

        // With one more store on the server, any new fetch would raise the count to 8.
        server.openStore(101, "Norrebro Bakery 2", 55.69, 12.55);
        backAndForth(main);
        // A full second of idling with no change shows that this foreground did not fetch while a
        // list was cached; idleUntil returns false on timeout.
        assertFalse(Screenshots.idleUntil(() -> cached() != 7, Duration.ofSeconds(1)));
        assertEquals(7, cached());

        // An answer without a body leaves nothing cached: the next foreground fetches again.
        LocationPickerStoreManager.getInstance().setStoreListResult(null);
        backAndForth(main);
        // Up to 10 s for the refetch to bring the new store into the cache.
        assertTrue(waitFor(() -> cached() == 8));
    }

    /** The app goes to the background and comes back. */
    private static void backAndForth(ActivityController<MainActivity> main) {
        main.pause().stop();
        later();
        main.restart().resume();
    }
}
