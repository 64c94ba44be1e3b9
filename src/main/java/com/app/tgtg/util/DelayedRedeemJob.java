/*
 * Background task that sends redeem requests for receipts saved locally under "redeemed". Each run
 * reads those receipts and queues one redeem call per receipt with the user token stored for its
 * autoId; a receipt is deleted only when its call succeeds. A transport failure schedules another
 * one-off run of this service once the network is connected. The run returns success as soon as
 * the calls are queued, so retries come only from that scheduling.
 */
package com.app.tgtg.util;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.Receipt;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DelayedRedeemJob extends GcmTaskService
{
    @NonNull
    private DatabaseHandler databaseHandler = new DatabaseHandler(this);

    @Override
    public int onRunTask(@Nullable final TaskParams params)
    {
        Log.d("DelayedRedeemJob", "onRunTask - TaskParams: " + params);
        for (final Receipt receipt : databaseHandler.getReceipts("redeemed"))
        {
            redeemReceipt(receipt, databaseHandler.getUserToken(receipt.autoId));
        }
        databaseHandler.close();
        return GcmNetworkManager.RESULT_SUCCESS;
    }

    private void redeemReceipt(@NonNull final Receipt receipt, @NonNull final String userToken)
    {
        TooGoodToGoApi.getInstance().getService().redeemStocks(receipt.userId, userToken, receipt.businessId, receipt.stockId)
                .enqueue(new Callback<PostResult>()
                {
                    @Override
                    public void onResponse(Call<PostResult> call, Response<PostResult> response)
                    {
                        // A non-2xx reply keeps the receipt but schedules nothing, so it is sent
                        // again only on a later run.
                        if (response != null && response.isSuccessful())
                        {
                            databaseHandler.deleteReceipt(receipt.autoId, "redeemed");
                        }
                    }

                    @Override
                    public void onFailure(Call<PostResult> call, Throwable t)
                    {
                        // The fixed tag with setUpdateCurrent(true) replaces a pending "Redeem"
                        // task, so several failures in one run yield a single retry, due within 0
                        // to 10 seconds; setPersisted(false) means that retry does not survive a
                        // reboot.
                        OneoffTask task = new OneoffTask.Builder()
                                .setService(DelayedRedeemJob.class)
                                .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                                .setPersisted(false)
                                .setUpdateCurrent(true)
                                .setTag("Redeem")
                                .setExecutionWindow(0, 10)

                                .build();
                        GcmNetworkManager.getInstance(DelayedRedeemJob.this).schedule(task);
                    }
                });

    }
}
