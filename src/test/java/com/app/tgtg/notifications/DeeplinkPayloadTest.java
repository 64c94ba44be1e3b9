/*
 * Parses links in the app's own scheme through DeeplinkPayload.parseUri and checks the action,
 * view, item id and filter it yields. It runs under Robolectric's runner so parsing uses a working
 * Android Uri.
 */
package com.app.tgtg.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own link scheme is turned into the action the splash routes on. */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkPayloadTest {

    private static DeeplinkPayload parse(String link) {
        return new DeeplinkPayload().parseUri(Uri.parse(link));
    }

    @Test
    public void storeLinks() {
        DeeplinkPayload map = parse("toogoodtogoapp://stores/map");
        // For a map link the action stays the host and the segment becomes the view; for favorites
        // and details the segment is appended to the host, and details keeps the trailing number
        // as the item id.
        assertEquals("stores", map.action);
        assertEquals("map", map.view);
        assertEquals("storesfavorites", parse("toogoodtogoapp://stores/list/favorites").action);
        DeeplinkPayload details = parse("toogoodtogoapp://stores/details/42");
        assertEquals("storesdetails", details.action);
        assertEquals("42", details.itemId);
    }

    @Test
    public void filterLinkCarriesItsValues() {
        // Pairs after filter are read as keys and values: storetype gives the numeric category and
        // search gives the search text, while a list link without them has no filter object.
        DeeplinkPayload p = parse("toogoodtogoapp://stores/list/filter/storetype/2/search/pizza");
        assertEquals("storesfilter", p.action);
        assertEquals(2, p.filter.category);
        assertEquals("pizza", p.filter.searchText);
        assertNull(parse("toogoodtogoapp://stores/list").filter);
    }
}
