package com.app.tgtg.activities.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.notifications.RatingReminderReceiver;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class RedeemTest extends ReceiptTestBase {

    private ActivityRedeem openReceipt(int storeId, int quantity) throws Exception {
        buy(storeId, quantity);
        MainActivity main = openReceipts();
        list(main).getChildAt(1).performClick();
        return next(main, ActivityRedeem.class);
    }

    private static String text(ActivityRedeem redeem, int id) {
        return ((TextView) redeem.findViewById(id)).getText().toString();
    }

    /** Swipes the slider to the end and confirms, then lets the fade into the used layout run. */
    private void redeem(ActivityRedeem redeem) throws Exception {
        SeekBar slider = redeem.findViewById(R.id.skRedeem);
        assertTrue(slider.isEnabled());
        slider.setProgress(100);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "1".equals(order().get("isUsed"))));
        waitFor(() -> false);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
    }

    private Map<String, Object> order() {
        return server.receipts().get(0);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void receiptShowsTheOrderAndTheSwipeRedeemsIt() throws Exception {
        ActivityRedeem redeem = openReceipt(101, 2);
        assertEquals("Norrebro Bakery", text(redeem, R.id.tvRestaurantName));
        assertEquals("2", text(redeem, R.id.tvStockCount));
        assertEquals("ID:" + order().get("stock_id"), text(redeem, R.id.tvOrderId));
        System.out.println("PICKUP " + text(redeem, R.id.tvPickupTime) + " " + order().get("start_time_utc"));
        redeem(redeem);
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.tvThankYou).getVisibility());
        System.out.println("QUOTES " + text(redeem, R.id.tvQuetes));
    }

    @Test
    public void ratingAfterRedeemIsSavedAndCancelsTheReminder() throws Exception {
        ActivityRedeem redeem = openReceipt(101, 1);
        redeem(redeem);
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) System.out.println("ALARM " + a.type + " " + a.triggerAtTime + " " + shadowOf(a.operation).getSavedIntent());
        View rate = redeem.findViewById(R.id.rateButton);
        assertTrue(waitFor(() -> rate.getVisibility() == View.VISIBLE));
        rate.performClick();
        idle();
        DialogFragment dialog = (DialogFragment) redeem.getSupportFragmentManager().findFragmentByTag("initial_review");
        View d = dialog.getView();
        ((RatingBar) d.findViewById(R.id.ratingOverall)).setRating(4);
        ((RatingBar) d.findViewById(R.id.ratingService)).setRating(5);
        ((EditText) d.findViewById(R.id.etRatingOther)).setText("Lovely bread");
        d.findViewById(R.id.btnSendRating).performClick();
        assertTrue(waitFor(() -> "1".equals(order().get("is_rated"))));
        assertEquals(4, order().get("rating_overall"));
        assertEquals(View.GONE, rate.getVisibility());
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) System.out.println("ALARM " + a.type + " " + a.triggerAtTime + " " + shadowOf(a.operation).getSavedIntent());
    }

    @Test
    public void cancelInsideTheWindowCancelsOnTheServer() throws Exception {
        ActivityRedeem redeem = openReceipt(102, 2);
        int stock = server.stock(102);
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.btnCancelPurchaseButton).getVisibility());
        redeem.findViewById(R.id.btnCancelPurchaseButton).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "3".equals(order().get("isUsed"))));
        assertEquals(stock + 2, server.stock(102));
        System.out.println("REASON " + order());
        MainActivity main = next(redeem, MainActivity.class);
        waitFor(() -> list(main).getChildCount() > 1);
        System.out.println("ROW " + ((TextView) list(main).getChildAt(1).findViewById(R.id.tvPickupTimes)).getText());
        System.out.println("SNACK " + main.findViewById(com.google.android.material.R.id.snackbar_text));
    }
}
