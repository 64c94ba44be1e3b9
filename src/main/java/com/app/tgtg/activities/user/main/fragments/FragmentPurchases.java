/*
 * Shows the user's purchase receipts as a paged list built on FragmentPagedList. Each response is
 * merged with locally stored redeemed states and written to the database table "reciept". The
 * whole list is then rebuilt from that table by buildItems, which also inserts used/new headers
 * and schedules expiry and cancel-deadline alarms per receipt. Pull-to-refresh and onResume both
 * go through resetList, and errors fall back to showing the stored receipts. The SHOW_LAST
 * argument makes one response open the redeem screen for its first receipt instead of updating the
 * list.
 */
package com.app.tgtg.activities.user.main.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.user.ActivityRedeem;
import com.app.tgtg.adapters.RecyclerViewItems.HeaderItem;
import com.app.tgtg.adapters.RecyclerViewItems.ReceiptItem;
import com.app.tgtg.customview.ErrorView;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.Receipt;
import com.app.tgtg.model.ReceiptListResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.tasks.AlarmReceiver;
import com.app.tgtg.tasks.ReceiverCanCancel;
import com.app.tgtg.util.DatabaseHandler;
import com.app.tgtg.util.DelayedRedeemJob;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.TimeUtil;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.maps.model.LatLng;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

public class FragmentPurchases extends FragmentPagedList<ReceiptListResult, AbstractItem<?, ?>> {
    private Context context;
    private DatabaseHandler database;
    /**
     * Both fields hold the same system AlarmManager; expiry and cancel alarms differ only by their
     * target receiver class.
     */
    private AlarmManager expiryAlarm;
    private AlarmManager cancelAlarm;

    /**
     * Set from the SHOW_LAST argument; handleResponse clears it after its first use.
     */
    private boolean showLast = false;

    /**
     * The previous receipt seen by buildItems, compared against the current one to decide where
     * headers go.
     */
    Receipt lastReceipt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        if (getArguments() != null) {
            showLast = getArguments().getBoolean("SHOW_LAST", false);
            // Clearing the arguments means a later onCreateView on this instance reads SHOW_LAST
            // as false.
            getArguments().clear();
        }
        rootView = inflater.inflate(R.layout.fragment_purchases, null);
        ButterKnife.bind(this, rootView);
        setupRecycler();
        database = new DatabaseHandler(context);
        // resetList, reached from onResume, calls errorView.hide() without a null check, so the
        // error view must exist by then.
        errorView = new ErrorView(rootView);
        errorView.hide();
        expiryAlarm = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        cancelAlarm = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        return rootView;
    }

    @Override
    public List<AbstractItem<?, ?>> toItems(Response<ReceiptListResult> response) {

        if (response.body().statusCode == 401 && getActivity() instanceof ActivityBase) {
            new UserService(getContext()).forceLogout();
        }

        LibFile libFile = LibFile.getInstance(getContext());
        // When the response reports pageNo 2, the stored receipts are wiped and the server clock
        // is recorded first. The offset is local time minus server time: local 1,000,500 ms
        // against server 1,000,000 ms stores 500.
        if (response.body().pageNo == 2) {
            database.clearTable("reciept");
            libFile.setServerTime(response.body().servertimeUtc);
            libFile.setTimeOffset((System.currentTimeMillis() - TimeUtil.toMillis(response.body().servertimeUtc)));
        }
        // The adapter is emptied here because buildItems returns every stored receipt, not just
        // this page, and handleResponse then adds that full list.
        clearList();
        List<Receipt> netReceipts = response.body().info;
        List<Receipt> redeemedList = database.getReceipts("redeemed");
        int mismatchCount = 0;
        // A locally redeemed copy overrides the server's isUsed for the same autoId; mismatchCount
        // counts the receipts where the two disagreed.
        for (Receipt receipt : netReceipts) {
            for (Receipt redeemed : redeemedList) {
                if (redeemed.autoId == receipt.autoId) {
                    if (!receipt.isUsed.equals(redeemed.isUsed)) {
                        mismatchCount++;
                    }
                    receipt.isUsed = redeemed.isUsed;
                }
            }
            saveReceipt(receipt);
            Intent intent = new Intent(getActivity(), AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), receipt.autoId, intent, 0);
            // PendingIntent matching ignores extras, so this plain intent with the same request
            // code cancels the expiry alarm buildItems set for this receipt before it is
            // rescheduled.
            expiryAlarm.cancel(pendingIntent); //cancel old ones if exists
        }
        // If the server agrees with every locally redeemed receipt, the local redeemed table and
        // the pending "Redeem" task are dropped. Example: two local redeems both already reported
        // as used give 0 mismatches and are cleared; one disagreement keeps them.
        if (mismatchCount == 0) {
            database.clearTable("redeemed");
            GcmNetworkManager.getInstance(context).cancelTask("Redeem", DelayedRedeemJob.class);
        }
        return buildItems();
    }

    private List buildItems() {
        List<AbstractItem<?, ?>> items = new ArrayList<>();
        List<Receipt> receipts = this.database.getReceipts("reciept");
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        //Add headers
        for (Receipt receipt : receipts) {
            // A header is inserted whenever the unused state differs from the previous receipt.
            // lastReceipt is reset whenever the list is rebuilt (clearList, showPurchases).
            if (lastReceipt == null || lastReceipt.isUnused() != receipt.isUnused()) {
                if (!receipt.isUnused()) {
                    items.add(new HeaderItem(R.string.txt_used_receipts, getActivity(), R.color.dark_grey));
                } else {
                    items.add(new HeaderItem(R.string.txt_new, getActivity(), R.color.primary_green_dark));
                }
            }
            // Expired receipts are still listed, but disabled.
            if (!receipt.isExpired()) {
                items.add((ReceiptItem) new ReceiptItem(receipt, getActivity()).withEnabled(true));
            } else {
                items.add((ReceiptItem) new ReceiptItem(receipt, getActivity()).withEnabled(false));
            }
            lastReceipt = receipt;

            // Deadlines are measured against server time and then added to local time, so alarms
            // fire at the right local moment despite clock skew. Example: an expiry 10 minutes
            // after the current server time sets the alarm for local now plus 10 minutes.
            long cancelUntilDiff = TimeUtil.toMillis(receipt.cancelUntilUtc) - TimeUtil.currentServerTimeMillis(getActivity());
            long expireDiff = TimeUtil.toMillis(receipt.expireAtUtc) - TimeUtil.currentServerTimeMillis(getActivity());

            // Receipts marked used get no new alarms.
            if (!receipt.isMarkedUsed()) {
                Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                intent.putExtra("AUTO_ID", receipt.autoId);

                // FLAG_UPDATE_CURRENT replaces the AUTO_ID extra on an existing alarm with the
                // same request code and receiver.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), receipt.autoId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Log.d("FragmentPurchases", "expireIn: " + (System.currentTimeMillis() + expireDiff));
                expiryAlarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + expireDiff, pendingIntent);

                long curTime = TimeUtil.currentServerTimeMillis(getActivity());
                long receiptDueTime = TimeUtil.toMillis(receipt.cancelUntilUtc);
                // A cancel alarm is set only while the cancel deadline is still ahead. It shares
                // the request code with the expiry alarm, but the receiver class differs, so the
                // two are separate PendingIntents.
                if (curTime < receiptDueTime) {
                    //Start cancel receiver
                    Intent cancelIntent = new Intent(getActivity(), ReceiverCanCancel.class);
                    cancelIntent.putExtra("AUTO_ID", receipt.autoId);
                    PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(getContext(), receipt.autoId, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Log.d("FragmentPurchases", "CancelUntilUTC: " + (System.currentTimeMillis() + cancelUntilDiff));
                    cancelAlarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + cancelUntilDiff, cancelPendingIntent);
                }
            }
        }
        return items;
    }

    @Override
    protected void setupRecycler() {
        super.setupRecycler();

        // Pull-to-refresh therefore clears and restarts while isRefreshing is true, so resetList
        // leaves the error view and loading spinner alone.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(this::resetList);
    }

    @Override
    protected void loadData(int page, boolean reloading) {
        // The reloading flag is ignored, and createCall does not read the (0, 0) location.
        fetchPage(page, new LatLng(0d, 0d));
    }

    /**
     * Besides emptying the adapter, this shows the spinner and hides the list until fetchPage or
     * showPurchases shows it again. It also resets lastReceipt so the next build starts with a
     * header.
     */
    private void clearList() {
        progressAdapter.clear();
        loadingProgressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        fastItemAdapter.clear();
        fastItemAdapter.notifyAdapterDataSetChanged();
        lastReceipt = null;
    }

    @Override
    public boolean isEmpty(Response<ReceiptListResult> response) {
        // Expects a body with a non-null info list; fetchPage reaches handleResponse only when a
        // body is present.
        return response.body().info.size() == 0;
    }

    @Override
    public boolean isValid(Response<ReceiptListResult> response) {
        // A response is invalid only when a body is present with statusCode 401; a missing body
        // counts as valid.
        return !(response.body() != null && response.body().statusCode == 401);
    }

    @Override
    public void onItemClicked(AbstractItem<?, ?> item, View view, int position) {
        // Header rows are ignored; only receipt rows open the redeem screen.
        if (!(item instanceof ReceiptItem)) return;
        openRedeem(((ReceiptItem) item).getReceipt());
    }

    @Override
    protected Call<ReceiptListResult> createCall(int page, @NonNull LatLng initialLocation) {
        UserData userData = UserDataManager.getInstance().getUserData();
        // Uses the stored user's id and token with the current time and the page number.
        return TooGoodToGoApi.getInstance().getService().listMyStocks(userData.getUserId(), userData.getUserToken(), TimeUtil.getCurrentTime(), page, 1);
    }

    @Override
    protected void showError(int imageRes, int messageRes) {
        // This override has no call to the base showError, so no error view appears through it.
        // When attached, it shows the stored receipts instead. When detached but still holding an
        // activity, it retries after 500 ms through showNoFavorites, which calls this method
        // again.
        if (isAdded()) {
            showPurchases();
        } else if (getActivity() != null) {
            new Handler().postDelayed(this::showNoFavorites, 500);
        }
    }

    private void showNoFavorites() {
        showError(R.drawable.icon_store, R.string.txt_no_favorite);
    }

    /**
     * Rebuilds the list from the database without a network call, so a failed request still
     * displays the last saved receipts; buildItems also reschedules their alarms.
     */
    private void showPurchases() {
        swipeRefreshLayout.setRefreshing(false);
        progressAdapter.clear();
        loadingProgressBar.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        fastItemAdapter.clear();
        lastReceipt = null;
        fastItemAdapter.add(buildItems());
        fastItemAdapter.notifyAdapterDataSetChanged();
    }

    private void saveReceipt(Receipt receipt) {
        database.addReceipt(receipt, "reciept", null);
    }

    public static FragmentPurchases newInstance() {
        return newInstanceWithLast(false);
    }

    public static FragmentPurchases newInstanceWithLast(boolean last) {
        FragmentPurchases fragment = new FragmentPurchases();
        Bundle args = new Bundle();
        args.putBoolean("SHOW_LAST", last);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void handleResponse(Response<ReceiptListResult> response) {
        // Because showLast is cleared first, this branch runs only once after SHOW_LAST was read.
        // Opening the redeem screen returns before the list update, and an exception from it is
        // swallowed and falls through to normal handling. An expired first receipt shows a toast,
        // and the list is still updated.
        if (showLast && response.body().pageNo == 2) {
            showLast = false;
            if (response.body().info.size() > 0) {
                if (!response.body().info.get(0).isExpired()) {
                    try {
                        openRedeem(response.body().info.get(0));
                        return;
                    } catch (Exception e) {
                        //Ignore
                    }
                } else {
                    Toast.makeText(context, R.string.txt_snack_cancelled, Toast.LENGTH_SHORT).show();
                }
            }
        }
        super.handleResponse(response);
        // A list still empty after the base update goes to this class's showError, which shows the
        // stored receipts rather than an error view.
        if (fastItemAdapter.getAdapterItemCount() == 0) {
            showError(R.drawable.icon_store, R.string.txt_no_receipts);
        }
    }

    private void openRedeem(Receipt receipt) {
        Intent intent = new Intent(getActivity(), ActivityRedeem.class);
        // The receipt travels as the "receipt" extra, which putExtra accepts only because Receipt
        // is Parcelable or Serializable.
        intent.putExtra("receipt", receipt);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every call to onResume() restarts paging from page 1.
        resetList();
    }

}
