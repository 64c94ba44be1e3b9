/*
 * Drives the store detail screen under Robolectric, starting from a tap on a row of the main
 * screen's list, and checks what it shows, buying, the sold-out and next-day cases, an unknown
 * store, favouriting, directions, the website and the checkout terms link. tap keeps the intent
 * that started the detail screen in a field. back replays the detail's result into the main screen
 * against that same intent, so back must follow a tap on the same main screen. The other helpers
 * and the stub server come from the base class.
 */
package com.app.tgtg.activities.user.storedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.main.MainScreenTestBase;
import com.app.tgtg.activities.user.purchase.checkout.CheckoutActivity;
import com.app.tgtg.model.Store;
import com.app.tgtg.util.HomeScreenNavigationBuilder.Destination;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The store's page, favouriting it, its directions and website. */
public class StoreDetailTest extends MainScreenTestBase {

    /**
     * The intent the main screen last started for a detail screen, kept so back can hand the
     * result to the request it answers; each tap overwrites it.
     */
    private Intent request;

    /** Taps the row of the shown list with this store's name. */
    private StoreDetailActivity tap(MainActivity main, String name) throws Exception {
        // Waits until the list holds the row, since clicking earlier would find no child; the
        // row's index among the names is used as its child index in the list view.
        assertTrue(waitFor(() -> names(main).contains(name)));
        list(main).getChildAt(names(main).indexOf(name)).performClick();
        // Peeked rather than taken, so next below can still consume the same started intent to
        // build the detail activity.
        request = shadowOf(main).peekNextStartedActivity();
        StoreDetailActivity detail = next(main, StoreDetailActivity.class);
        // Lets work posted by the detail screen run before the caller reads its views.
        idle();
        return detail;
    }

    /** The back arrow, its result handed to the main screen as the system hands it. */
    private void back(MainActivity main, StoreDetailActivity detail) {
        // Finishing the detail screen does not deliver its result to the main screen here, so the
        // next line passes the result code and data on by hand.
        detail.onBackPressed();
        shadowOf(main).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idle();
    }

    @Test
    public void showsTheStoreAndBuyOpensCheckout() throws Exception {
        StoreDetailActivity detail = tap(openInCopenhagen(Destination.LIST), "Norrebro Bakery");
        assertEquals("Norrebro Bakery", text(detail, R.id.tvStoreName));
        // Prices are matched by substring, so the currency formatting around the amounts is left
        // free.
        assertTrue(text(detail, R.id.tvPrice).contains("35.00"));
        assertTrue(text(detail, R.id.tvOldPrice).contains("105.00"));
        // Compares stock, pickup window and name as one list so a failure prints all three
        // together.
        assertEquals(Arrays.asList("5 left", "00:00 - 23:59", "Norrebro Bakery"),
                Arrays.asList(text(detail, R.id.tvStock), text(detail, R.id.tvPickupTime), text(detail, R.id.tvStoreName)));
        detail.findViewById(R.id.btnBuy).performClick();
        Intent checkout = shadowOf(detail).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        // The store reaches checkout as a parcelable extra under the "store" key, and its id is
        // compared, so passing another store would fail here.
        assertEquals(101, ((Store) checkout.getParcelableExtra("store")).id);
    }

    @Test
    public void tomorrowsBagIsConfirmedFirstAndASoldOutOneCannotBeBought() throws Exception {
        MainActivity main = openInCopenhagen(Destination.LIST);
        StoreDetailActivity sushi = tap(main, "Harbour Sushi");
        assertEquals("21:00 - 21:30 Tomorrow", text(sushi, R.id.tvPickupTime));
        sushi.findViewById(R.id.btnBuy).performClick();
        // A pickup set for tomorrow does not start checkout on the first press; null proves only
        // the confirmation dialog opened.
        assertEquals(null, shadowOf(sushi).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's click handler before checking that checkout was started.
        idle();
        assertEquals(CheckoutActivity.class.getName(), shadowOf(sushi).getNextStartedActivity().getComponent().getClassName());

        // Reuses the same main screen; tap overwrites request for this second store.
        StoreDetailActivity greens = tap(main, "Vesterbro Greens");
        Button buy = greens.findViewById(R.id.btnBuy);
        // A store with no stock shows the empty-stock text and relabels the buy button, which is
        // also disabled so no checkout can start.
        assertEquals(Arrays.asList("Nothing to save today", "Sold out"), Arrays.asList(text(greens, R.id.tvStock), buy.getText().toString()));
        assertFalse(buy.isEnabled());
    }

    @Test
    public void unknownStoreGoesHome() throws Exception {
        // Signs in directly, since the detail screen is built on its own here rather than from the
        // main screen.
        anna = signIn("anna@example.com");
        // Starts the detail screen as a deep link, with the store id under the created_by key, for
        // a store the test expects to fail to load.
        StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class,
                new Intent(app, StoreDetailActivity.class).putExtra("created_by", 999).putExtra("is_deeplink", true)).setup().get();
        // Loading fails asynchronously, so the test waits for the home screen to be started before
        // reading the toast.
        assertTrue(waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));
        assertEquals("Could not load the store", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteReachesTheServerTheListAndTheFavouritesTab() throws Exception {
        MainActivity main = openInCopenhagen(Destination.LIST);
        StoreDetailActivity detail = tap(main, "Vesterbro Greens");
        detail.findViewById(R.id.ivFavorite).performClick();
        // The count on screen updates at once, while the server learns of the favourite later,
        // hence the waitFor.
        assertEquals("1", text(detail, R.id.tvFavoriteCount));
        assertTrue(waitFor(() -> server.user("anna@example.com").favourites.contains(103)));
        back(main, detail);
        // After back, the first row of the list must show the new like count.
        assertEquals("1", column(main, R.id.tvLikes).get(0));

        // On the favourites tab the store is the only entry; unfavouriting it there and going back
        // must leave that list empty.
        main.findViewById(R.id.item_favourites).performClick();
        detail = tap(main, "Vesterbro Greens");
        detail.findViewById(R.id.ivFavorite).performClick();
        assertTrue(waitFor(() -> server.user("anna@example.com").favourites.isEmpty()));
        back(main, detail);
        assertTrue(waitFor(() -> names(main).isEmpty()));
    }

    @Test
    public void addressGivesDirectionsAndTheWebsiteOpens() throws Exception {
        StoreDetailActivity detail = tap(openInCopenhagen(Destination.LIST), "Norrebro Bakery");
        detail.findViewById(R.id.tvAddress).performClick();
        // With no maps app installed the address tap has nothing to open and only shows a toast.
        assertEquals("Could not load the map", ShadowToast.getTextOfLatestToast());
        // A geo URI with the store's coordinates to six decimals and the address percent-encoded
        // as the query.
        String directions = "geo:55.688900,12.553100?q=Norrebrogade%2010%2C%202200%20Copenhagen";
        installMapsApp();
        later();
        detail.findViewById(R.id.tvAddress).performClick();
        assertEquals(directions, shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.tvHomepage).performClick();
        // The homepage opens as a view of the store's website address.
        assertEquals("https://bakery.example", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void termsLinkAtCheckoutOpensTheCountrysTerms() throws Exception {
        StoreDetailActivity detail = tap(openInCopenhagen(Destination.LIST), "Norrebro Bakery");
        detail.findViewById(R.id.btnBuy).performClick();
        CheckoutActivity checkout = next(detail, CheckoutActivity.class);
        TextView terms = checkout.findViewById(R.id.tvTerms);
        // The terms text is filled in after checkout loads, so its span can be read only once the
        // view is shown.
        assertTrue(waitFor(terms::isShown));
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        // Clicking the first clickable span must start a view of the terms page for the country
        // the test opens in.
        assertEquals("https://company-dk.example/app/terms-and-conditions", shadowOf(checkout).getNextStartedActivity().getDataString());
    }
}
