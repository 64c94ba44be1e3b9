/*
 * Unlike AlarmReceiver, this writes can_cancel without first checking the stored receipt's state.
 */
package com.app.tgtg.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.tgtg.util.DatabaseHandler;

/**
 * Fires at a receipt's cancel deadline (set by FragmentPurchases): the stored receipt is marked
 * as no longer cancellable, so the receipt screen hides its cancel button.
 */
public class ReceiverCanCancel extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int autoId = intent.getIntExtra("AUTO_ID", -1);
        // -1 is the default for a missing AUTO_ID extra, so such a broadcast does nothing.
        if (autoId == -1) return;
        DatabaseHandler database = new DatabaseHandler(context);
        // Only the reciept table is updated; an id with no row leaves the database unchanged.
        database.updateColumn(autoId, "can_cancel", "0");
        database.close();
    }
}
