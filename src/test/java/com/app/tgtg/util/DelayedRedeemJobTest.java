/*
 * Checks that a redeem made without a connection is stored and sent later by DelayedRedeemJob.
 * Swiping the redeem screen offline leaves a "redeemed" receipt in the DatabaseHandler, tied to
 * the user's token, and a start request for the job; runStartedJob runs that request by hand
 * through Robolectric. A run while still offline keeps the row and requests another start. A run
 * after going online empties the table and turns the order's isUsed from "0" to "1".
 */
package com.app.tgtg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.ActivityRedeem;
import com.app.tgtg.activities.user.ReceiptTestBase;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.model.Receipt;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DelayedRedeemJobTest extends ReceiptTestBase {

    /** Runs the service the gcm stand-in started, as the system would. */
    private void runStartedJob() throws Exception {
        // Peeking leaves the request queued for getNextStartedService to take; taking it means a
        // later wait passes only on a new start.
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedService() != null));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DelayedRedeemJob.class.getName(), started.getComponent().getClassName());
        // create() runs onCreate, then startCommand(0, 1) calls onStartCommand with no flags and
        // start id 1.
        Robolectric.buildService(DelayedRedeemJob.class, started).create().startCommand(0, 1);
    }

    @Test
    public void redeemThatFailedIsKeptAndSentLater() throws Exception {
        ActivityRedeem redeem = openReceipt(101, 1);
        DatabaseHandler database = new DatabaseHandler(app);
        offline();
        swipe(redeem);
        assertTrue(waitFor(() -> !database.getReceipts("redeemed").isEmpty()));
        Receipt kept = database.getReceipts("redeemed").get(0);
        assertEquals(anna.getUserToken(), database.getUserToken(kept.autoId));

        // Still without a connection: the job keeps the redeem and schedules itself again.
        runStartedJob();
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedService() != null));
        // Still exactly one row, so the failed send neither dropped nor duplicated the redeem.
        assertEquals(1, database.getReceipts("redeemed").size());

        // Online again, the list shows the receipt used although the server does not know yet.
        online();
        MainActivity main = openReceipts();
        assertEquals(app.getString(R.string.txt_used_receipts), ((TextView) list(main).getChildAt(0).findViewById(R.id.tvHeader)).getText().toString());
        assertEquals("0", order().get("isUsed"));
        runStartedJob();
        assertTrue(waitFor(() -> database.getReceipts("redeemed").isEmpty()));
        assertEquals("1", order().get("isUsed"));
    }
}
