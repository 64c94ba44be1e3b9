/*
 * Covers a receipt's screen from purchase to use: what it shows, redeeming by swipe, rating
 * afterwards and the rating reminder, the map button, and cancelling. Each test buys through
 * ReceiptTestBase and opens the receipt; redeem() then swipes and waits for the server to mark the
 * order used. reminders() reads the alarms the app schedules for RatingReminderReceiver, so a test
 * can see a reminder set on redeem and dropped once a rating is saved. The stub server's order
 * map, reached through order(), is read to check outcomes and written to set up cases.
 */
package com.app.tgtg.activities.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.app.tgtg.R;
import com.app.tgtg.Shown;
import com.app.tgtg.activities.ActivitySplash;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.notifications.RatingReminderReceiver;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RedeemTest extends ReceiptTestBase {

    /**
     * Reads the visible text of a TextView under root; a view of another type at that id makes the
     * cast throw.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A time of the order as the device's clock shows it. */
    private String local(String utcField) {
        // Stored times are UTC text in the pattern yyyy-MM-dd HH:mm:ss; with a device zone one
        // hour ahead of UTC, a stored 10:00:00 shows as "11:00".
        return LocalDateTime.parse((String) order().get(utcField), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                .atOffset(ZoneOffset.UTC).atZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    /** Swipes, waits for the server, and lets the fade into the used layout run. */
    private void redeem(ActivityRedeem redeem) throws Exception {
        swipe(redeem);
        // rlSlide is GONE once the server has answered and the slider is replaced; the order's
        // isUsed is then "1".
        assertTrue(waitFor(() -> redeem.findViewById(R.id.rlSlide).getVisibility() == View.GONE));
        assertEquals("1", order().get("isUsed"));
        // Lets the three-second fade into the used layout finish before any visibility is checked.
        shadowOf(redeem.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private List<ScheduledAlarm> reminders() {
        // Keeps only the alarms whose PendingIntent targets RatingReminderReceiver and ignores any
        // other alarm the app sets.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .filter(a -> RatingReminderReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                .collect(Collectors.toList());
    }

    @Test
    public void receiptShowsTheOrderAndTheSwipeRedeemsIt() throws Exception {
        ActivityRedeem redeem = openReceipt(101, 2);
        View root = redeem.findViewById(android.R.id.content);
        assertEquals("Norrebro Bakery", text(root, R.id.tvRestaurantName));
        // Two bags were bought, so the stock count shows "2"; the order id is the stub's stock_id
        // after "ID:".
        assertEquals("2", text(root, R.id.tvStockCount));
        assertEquals("ID:" + order().get("stock_id"), text(root, R.id.tvOrderId));
        // The pickup window is both ends of the order's UTC window in local HH:mm, joined by " -
        // ".
        assertEquals(local("start_time_utc") + " - " + local("end_time_utc"), text(root, R.id.tvPickupTime));
        assertEquals("DKK70.00", text(root, R.id.tvPrice));
        redeem(redeem);
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.tvThankYou).getVisibility());
        assertEquals("CO2 avoided: 5.0 kg CO2e", text(root, R.id.tvQuetes));
    }

    @Test
    public void ratingAfterRedeemIsSavedAndCancelsTheReminder() throws Exception {
        ActivityRedeem redeem = openReceipt(101, 1);
        redeem(redeem);
        // Redeeming schedules exactly one rating reminder.
        assertEquals(1, reminders().size());
        View rate = redeem.findViewById(R.id.rateButton);
        assertEquals(View.VISIBLE, rate.getVisibility());
        // The rating needs the store, loaded for the used receipt (it offers to buy again).
        assertTrue(waitFor(() -> redeem.findViewById(R.id.btnBuyAgain).getVisibility() == View.VISIBLE));
        rate.performClick();
        idle();
        // The rating dialog is a DialogFragment found by its tag; its send button stays disabled
        // until ratings are given.
        View dialog = ((DialogFragment) redeem.getSupportFragmentManager().findFragmentByTag("initial_review")).getView();
        View send = dialog.findViewById(R.id.btnSendRating);
        assertFalse(send.isEnabled());
        ((RatingBar) dialog.findViewById(R.id.ratingOverall)).setRating(4);
        ((RatingBar) dialog.findViewById(R.id.ratingService)).setRating(5);
        ((EditText) dialog.findViewById(R.id.etRatingOther)).setText("Lovely bread");

        // A failed call keeps the dialog open to send again.
        offline();
        // With the base URL on a dead port the send fails, the button is enabled again and a
        // no-connection toast appears; the dialog stays open for the retry after online().
        send.performClick();
        assertTrue(waitFor(send::isEnabled));
        assertEquals(app.getString(R.string.txt_unable_to_connect_to_internet_please_try_again_later), ShadowToast.getTextOfLatestToast());
        online();
        send.performClick();
        // The rate button hides once the rating is saved; the server then holds is_rated "1" and
        // the overall rating, and the reminder alarm is gone.
        assertTrue(waitFor(() -> rate.getVisibility() == View.GONE));
        assertTrue(Shown.text(redeem, R.string.txt_rating_snackbar_success));
        assertEquals("1", order().get("is_rated"));
        assertEquals(4, order().get("rating_overall"));
        assertEquals(0, reminders().size());
    }

    @Test
    public void reminderNotificationOpensTheRatingDialog() throws Exception {
        redeem(openReceipt(101, 1));
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Firing the alarm by hand runs the receiver, which posts the reminder notification read
        // below.
        shadowOf(alarmManager).fireAlarm(reminders().get(0));
        idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.txt_please_rate_us_notification_header), shadowOf(reminder).getContentTitle().toString());

        // The notification's tap intent is replayed into the splash screen, which routes on to the
        // receipt and opens the rating dialog there.
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, tap).setup().get();
        assertTrue(waitFor(splash::isFinishing));
        ActivityRedeem redeem = next(splash, ActivityRedeem.class);
        assertTrue(waitFor(() -> redeem.getSupportFragmentManager().findFragmentByTag("initial_review") != null));
        // The store is asked for once, so the dialog opens once.
        Thread.sleep(500);
        idle();
        assertEquals(1, redeem.getSupportFragmentManager().getFragments().stream().filter(f -> "initial_review".equals(f.getTag())).count());
    }

    @Test
    public void mapOpensAtTheReceiptsStoreAndSearchesItsWholeAddress() throws Exception {
        buy(101, 1);
        // The address is changed on the stub before the screen loads it; its '#' checks that the
        // whole address reaches the map query instead of being cut at that sign.
        order().put("business_address", "Norrebrogade 10 #2, 2200 Copenhagen");
        MainActivity main = openReceipts();
        list(main).getChildAt(1).performClick();
        ActivityRedeem redeem = next(main, ActivityRedeem.class);
        installMapsApp();
        redeem.findViewById(R.id.btnMap).performClick();
        // The started intent's scheme-specific part is the store's coordinates, then "?q=" and the
        // address.
        assertEquals("55.688900,12.553100?q=Norrebrogade 10 #2, 2200 Copenhagen",
                shadowOf(redeem).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void cancelInsideTheWindowCancelsOnTheServer() throws Exception {
        ActivityRedeem redeem = openReceipt(102, 2);
        // The stock of store 102 before cancelling; it rises by the two bags cancelled.
        int stock = server.stock(102);
        // This receipt's slider is off while its cancel button shows, which is the state this test
        // cancels from.
        assertFalse(redeem.findViewById(R.id.skRedeem).isEnabled());
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.btnCancelPurchaseButton).getVisibility());
        redeem.findViewById(R.id.btnCancelPurchaseButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The list item at position 2 is stored as cancel reason 3 on the server, and isUsed "3"
        // marks the order cancelled.
        shadowOf(dialog.getListView()).performItemClick(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(redeem::isFinishing));
        assertEquals("3", order().get("isUsed"));
        assertEquals(3, order().get("_cancel_reason"));
        assertEquals(stock + 2, server.stock(102));
        // After the cancel, the main screen opens with a cancelled snackbar, and the receipt row's
        // time is replaced by the cancelled-on text.
        MainActivity main = next(redeem, MainActivity.class);
        assertTrue(waitFor(() -> list(main).getChildCount() > 1));
        assertTrue(Shown.text(main, R.string.txt_snack_cancelled));
        assertTrue(text(list(main).getChildAt(1), R.id.tvPickupTimes).startsWith(app.getString(R.string.txt_receipt_list_cancelled_on)));
    }

    @Test
    public void cancelRefusedByTheServerShowsItsMessage() throws Exception {
        ActivityRedeem redeem = openReceipt(102, 1);
        // Meanwhile the order was cancelled from another device.
        TooGoodToGoApi.getInstance().getService().cancelPurchase("102", anna.getUserId(),
                (String) order().get("stock_id"), anna.getUserToken(), 1).execute();
        // The order was already cancelled through the API above, so this cancel from the app meets
        // an order the server refuses to cancel.
        redeem.findViewById(R.id.btnCancelPurchaseButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal arrives as a new dialog; waiting for a latest dialog different from the
        // confirmation avoids reading the confirmation again.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != dialog));
        assertEquals("This order can no longer be cancelled", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        // The server's refusal message is shown as given, and the receipt screen stays open.
        assertFalse(redeem.isFinishing());
    }
}
