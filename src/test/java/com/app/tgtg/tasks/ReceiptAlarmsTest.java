/*
 * Checks the alarms a purchase leaves behind. After buying and loading the receipt list,
 * ReceiverCanCancel and AlarmReceiver must each have an RTC wake-up alarm set at the order's
 * cancel_until_utc and expire_at_utc times. The test fires these alarms in turn through
 * Robolectric's ShadowAlarmManager. While offline, it then checks that the redeem screen hides its
 * cancel button and that the stored list shows the receipt under the used header with a
 * cancelled-on line.
 */
package com.app.tgtg.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.ActivityRedeem;
import com.app.tgtg.activities.user.ReceiptTestBase;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.util.TimeUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class ReceiptAlarmsTest extends ReceiptTestBase {

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm set for the receiver, checked to ring at the order's time of that name. */
    private ScheduledAlarm alarm(Class<?> receiver, String time) {
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // An alarm is matched by the class named in the component of the Intent saved in its
            // PendingIntent. The first match is checked and returned, so looking up a missing
            // alarm also fails the test.
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
                // The trigger may be up to 5000 ms from the order's time: for an order time of
                // 12:00:00, a trigger at 12:00:04 passes and one at 12:00:06 fails.
                assertEquals(TimeUtil.toMillis((String) order().get(time)), alarm.triggerAtTime, 5000);
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + receiver.getSimpleName());
    }

    @Test
    public void cancelDeadlineAndExpiryShowInTheStoredList() throws Exception {
        buy(102, 1);
        openReceipts();
        alarm(AlarmReceiver.class, "expire_at_utc");

        // Offline the list shows the receipts stored at the last load, as the alarms left them.
        alarms().fireAlarm(alarm(ReceiverCanCancel.class, "cancel_until_utc"));
        offline();
        MainActivity main = openReceipts();
        // Child 0 is the section header (its tvHeader is read below), so the receipt row is child
        // 1.
        list(main).getChildAt(1).performClick();
        ActivityRedeem redeem = next(main, ActivityRedeem.class);
        assertEquals(View.GONE, redeem.findViewById(R.id.btnCancelPurchaseButton).getVisibility());

        alarms().fireAlarm(alarm(AlarmReceiver.class, "expire_at_utc"));
        main = openReceipts();
        assertEquals(app.getString(R.string.txt_used_receipts), ((TextView) list(main).getChildAt(0).findViewById(R.id.tvHeader)).getText().toString());
        assertTrue(((TextView) list(main).getChildAt(1).findViewById(R.id.tvPickupTimes)).getText().toString()
                .startsWith(app.getString(R.string.txt_receipt_list_cancelled_on)));
    }
}
