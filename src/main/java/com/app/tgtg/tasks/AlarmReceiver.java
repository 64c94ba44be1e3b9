/*
 * Reads the receipt id from the AUTO_ID extra, looks for it among the cached receipts, and
 * rewrites only its isUsed column.
 */
package com.app.tgtg.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.tgtg.model.Receipt;
import com.app.tgtg.util.DatabaseHandler;

/**
 * Fires at a receipt's expiry (set by FragmentPurchases): the stored receipt, if still unused, is
 * marked expired ("3"), so the offline list and receipt screen no longer offer it for redeeming.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int autoId = intent.getIntExtra("AUTO_ID", -1);
        // -1 is the default for a missing extra, so such a broadcast changes nothing.
        if (autoId == -1) return;
        DatabaseHandler database = new DatabaseHandler(context);
        // A receipt redeemed in the meantime keeps its used state.
        for (Receipt receipt : database.getReceipts("reciept")) {
            if (receipt.autoId == autoId && receipt.isUnused()) {
                database.updateColumn(autoId, "isUsed", "3");
            }
        }
        // Releases the helper opened for this single broadcast.
        database.close();
    }
}
