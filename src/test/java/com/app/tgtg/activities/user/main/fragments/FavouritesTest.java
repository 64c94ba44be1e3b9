/*
 * Checks the main screen's favourites tab against the server's data for the signed-in user. One
 * test gives the user four favourite store ids and waits until all four names show, in favouriting
 * order, across two pages. The other opens the tab with no favourites and expects the empty-state
 * message with the list hidden.
 */
package com.app.tgtg.activities.user.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.main.MainScreenTestBase;
import com.app.tgtg.util.HomeScreenNavigationBuilder.Destination;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The user's favourite stores. */
public class FavouritesTest extends MainScreenTestBase {

    @Test
    public void theServersFavouritesComePageByPage() throws Exception {
        // The order of these ids is the order the expected names below keep, since without a fix
        // nothing is sorted by distance.
        server.user("anna@example.com").favourites.addAll(Arrays.asList(101, 201, 103, 301));
        MainActivity main = openInCopenhagen(Destination.FAVORITES);
        // Pages of the answer's limit (three): the fourth favourite comes with the second page. Without a
        // device fix the server gives no distances and keeps the order they were favourited in.
        List<String> favourites = Arrays.asList("Norrebro Bakery", "Camden Bakehouse", "Vesterbro Greens", "Kreuzberg Cafe");
        // The wait's result is ignored so that, if the second page never arrives, the assertEquals
        // below fails with both lists printed rather than a bare timeout.
        waitFor(() -> names(main).equals(favourites));
        assertEquals(favourites, names(main));
    }

    @Test
    public void noFavouritesShowsTheEmptyState() throws Exception {
        MainActivity main = openInCopenhagen(Destination.FAVORITES);
        // The test waits on the error text rather than on the list, because an empty list looks
        // the same before and after loading.
        assertTrue(waitFor(() -> shownError(main) != null));
        assertEquals("You have no favorites yet", shownError(main));
        assertEquals(View.GONE, list(main).getVisibility());
    }
}
