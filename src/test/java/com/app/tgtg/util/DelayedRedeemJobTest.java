package com.app.tgtg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.tgtg.activities.user.ActivityRedeem;
import com.app.tgtg.activities.user.ReceiptTestBase;
import com.app.tgtg.model.Receipt;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DelayedRedeemJobTest extends ReceiptTestBase {

    /** Runs the service the gcm stand-in started, as the system would. */
    private void runStartedJob() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DelayedRedeemJob.class.getName(), started.getComponent().getClassName());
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
        assertEquals("0", order().get("isUsed"));

        online();
        runStartedJob();
        assertTrue(waitFor(() -> "1".equals(order().get("isUsed")) && database.getReceipts("redeemed").isEmpty()));
    }
}
