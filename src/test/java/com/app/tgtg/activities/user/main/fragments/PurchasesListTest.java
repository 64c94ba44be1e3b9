/*
 * Tests the receipts list on the main screen using purchases made with buy against the server. One
 * test redeems and cancels receipts by calling the API directly, then checks the headers and row
 * order. Another moves the default time zone to check the pickup day. A third checks the rows stay
 * after the server stops. rows() reads each visible child as either a store row or a header.
 */
package com.app.tgtg.activities.user.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.ReceiptTestBase;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.data.ApiService;
import com.app.tgtg.data.TooGoodToGoApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

/** The user's receipts from the server, unused ones under "New", the others under "Used receipts". */
public class PurchasesListTest extends ReceiptTestBase {

    /** Each row's store name, or its header's text. */
    private static List<String> rows(MainActivity main) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list(main).getChildCount(); i++) {
            View row = list(main).getChildAt(i);
            TextView name = row.findViewById(R.id.tvRestname);
            // A row without a store name is read as a header; a child with neither view would
            // throw a NullPointerException.
            rows.add((name != null ? name : (TextView) row.findViewById(R.id.tvHeader)).getText().toString());
        }
        return rows;
    }

    @Test
    public void receiptsComeFromTheServerGroupedByUse() throws Exception {
        buy(101, 1);
        buy(101, 2);
        buy(102, 1);
        ApiService api = TooGoodToGoApi.getInstance().getService();
        // The second purchase, from store 101, is redeemed and the third, from store 102, is
        // cancelled, so one receipt stays new and two move under Used receipts.
        String redeemed = (String) server.receipts().get(1).get("stock_id");
        String cancelled = (String) server.receipts().get(2).get("stock_id");
        api.redeemStocks(anna.getUserId(), anna.getUserToken(), "101", redeemed).execute();
        api.cancelPurchase("102", anna.getUserId(), cancelled, anna.getUserToken(), 1).execute();

        MainActivity main = openReceipts();
        // Five children: two headers and three receipt rows.
        assertTrue(waitFor(() -> list(main).getChildCount() == 5));
        assertEquals(Arrays.asList("New", "Norrebro Bakery", "Used receipts", "Harbour Sushi", "Norrebro Bakery"), rows(main));
        // Child 3 is the cancelled Harbour Sushi row, whose pickup line shows the cancellation
        // instead of a pickup time.
        String cancelledRow = ((TextView) list(main).getChildAt(3).findViewById(R.id.tvPickupTimes)).getText().toString();
        assertTrue(cancelledRow, cancelledRow.startsWith("Cancelled on"));
    }

    @Test
    public void pickupDayIsThePhonesDay() throws Exception {
        buy(101, 1);
        // Half past eleven at night in UTC is already the next day in Copenhagen.
        server.receipts().get(0).put("start_time_utc", "2030-06-01 23:30:00");
        // The default zone is process-wide, so it is restored in finally to keep it from leaking
        // into other tests.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Copenhagen"));
        try {
            MainActivity main = openReceipts();
            String pickup = ((TextView) list(main).getChildAt(1).findViewById(R.id.tvPickupTimes)).getText().toString();
            // 23:30 UTC plus Copenhagen's two hours of summer time is 01:30 on the next day, so
            // the row must use the phone's zone.
            assertTrue(pickup, pickup.startsWith("Jun 2, 2030, 01:30"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void receiptsStayShownWithoutConnection() throws Exception {
        buy(101, 1);
        // The first open loads the receipt while the server runs; the second, after the stop, can
        // only show what that load kept.
        openReceipts();
        server.stop();
        MainActivity main = openReceipts();
        assertEquals(Arrays.asList("New", "Norrebro Bakery"), rows(main));
    }
}
