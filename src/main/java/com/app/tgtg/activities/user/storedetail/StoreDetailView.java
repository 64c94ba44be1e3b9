/*
 * Binds a store's detail data, pushed by a StoreDetailContract presenter, onto an inflated layout,
 * and sends taps back to that presenter. setPresenter must run before the first tap, since every
 * click handler calls the presenter directly. The first favourite state shown is remembered so
 * that later changes can be reported through the hosting Activity's result. Advance-order
 * confirmation uses a flag that is set only while the confirmed action reruns.
 */
package com.app.tgtg.activities.user.storedetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.util.Util;

/**
 * Store detail: cover, logo, name, favourite heart and count, stock, pickup window, bag price and
 * value, description, food info, address, website and the buy button. The context must be the
 * hosting Activity, whose result tells the store lists about a changed favourite.
 */
public class StoreDetailView extends LinearLayout implements StoreDetailContract.View {

    /**
     * Protected so the subclass shares the same host for image loading, dialogs and the activity
     * result.
     */
    protected final Activity activity;
    private final ImageView ivCover;
    private final ImageView ivLogo;
    private final ImageView ivFavorite;
    private final TextView tvStoreName;
    private final TextView tvFavoriteCount;
    private final TextView tvStock;
    private final TextView tvPickupTime;
    private final TextView tvPrice;
    private final TextView tvOldPrice;
    private final TextView tvDescription;
    private final TextView tvAddress;
    private final TextView tvHomepage;
    private final Button btnBuy;

    private StoreDetailContract.Presenter presenter;
    /**
     * Stays null until the first setIsFavorite call, which fixes it for the view's lifetime.
     */
    private Boolean favoriteAtStart;
    /**
     * True only while a confirmed advance order's runnable is running; see
     * onAdvanceOrderConfirmed.
     */
    private boolean advanceOrderConfirmed;

    public StoreDetailView(Context context) {
        super(context);
        // The cast throws ClassCastException if the view is created with a context that is not an
        // Activity.
        activity = (Activity) context;
        inflate(context, R.layout.store_detail_view, this);
        ivCover = findViewById(R.id.ivCover);
        ivLogo = findViewById(R.id.ivLogo);
        ivFavorite = findViewById(R.id.ivFavorite);
        tvStoreName = findViewById(R.id.tvStoreName);
        tvFavoriteCount = findViewById(R.id.tvFavoriteCount);
        tvStock = findViewById(R.id.tvStock);
        tvPickupTime = findViewById(R.id.tvPickupTime);
        tvPrice = findViewById(R.id.tvPrice);
        tvOldPrice = findViewById(R.id.tvOldPrice);
        tvDescription = findViewById(R.id.tvDescription);
        tvAddress = findViewById(R.id.tvAddress);
        tvHomepage = findViewById(R.id.tvHomepage);
        btnBuy = findViewById(R.id.btnBuy);

        // The old price is always drawn struck through; setOldPrice and hideOldPrice only change
        // its text and visibility.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ivFavorite.setOnClickListener(new FilteredOnClickListener(v -> presenter.toggleFavorite()));
        findViewById(R.id.tvFoodInfo).setOnClickListener(new FilteredOnClickListener(v -> presenter.showFoodInfo()));
        tvAddress.setOnClickListener(new FilteredOnClickListener(v -> presenter.openMap()));
        tvHomepage.setOnClickListener(new FilteredOnClickListener(v -> presenter.openWebsite()));
        btnBuy.setOnClickListener(new FilteredOnClickListener(v -> presenter.onBuyClicked()));
    }

    @Override
    public void setLogo(String url) {
        Util.loadImage(activity, url, ivLogo);
    }

    @Override
    public void setStockIndicator(int resource) {
        tvStock.setCompoundDrawablesWithIntrinsicBounds(resource, 0, 0, 0);
    }

    @Override
    public void setStockLabel(int resource) {
        tvStock.setText(resource);
    }

    @Override
    public void showStockLabel(int format, String stock) {
        tvStock.setText(getContext().getString(format, stock));
    }

    @Override
    public void setCoverImage(String url) {
        Util.loadImage(activity, url, ivCover);
    }

    @Override
    public void setStoreName(String name) {
        tvStoreName.setText(name);
    }

    @Override
    public void setPickupTime(int resource) {
        tvPickupTime.setText(resource);
    }

    /**
     * A red heart marks a favourite, a grey one a store that is not. The first state shown is
     * kept to tell whether the favourite has changed.
     */
    @Override
    public void setIsFavorite(boolean isFavorite) {
        // Only the first call sets the starting state, so later toggles do not move the baseline.
        if (favoriteAtStart == null) {
            favoriteAtStart = isFavorite;
        }
        ivFavorite.setColorFilter(ContextCompat.getColor(getContext(), isFavorite ? R.color.primary_red : R.color.grey));
    }

    @Override
    public void setFavoriteCount(int likes) {
        tvFavoriteCount.setText(String.valueOf(likes));
    }

    @Override
    public void setStoreDescription(String description) {
        tvDescription.setText(description);
    }

    @Override
    public void setPrice(String price) {
        tvPrice.setText(price);
    }

    @Override
    public void setOldPrice(String price) {
        tvOldPrice.setText(price);
        tvOldPrice.setVisibility(VISIBLE);
    }

    @Override
    public void hideOldPrice() {
        tvOldPrice.setVisibility(GONE);
    }

    @Override
    public void setHomepage(String url) {
        tvHomepage.setText(url);
        tvHomepage.setVisibility(VISIBLE);
    }

    @Override
    public void hideHomepage() {
        tvHomepage.setVisibility(GONE);
    }

    @Override
    public void setAddress(String address) {
        tvAddress.setText(address);
    }

    @Override
    public void setBuyButtonEnabled(boolean enabled) {
        btnBuy.setEnabled(enabled);
        // The buy text is set again on every call, which undoes a sold-out text set earlier by
        // showSoldOut.
        btnBuy.setText(R.string.txt_checkout_buy_button);
    }

    /**
     * The activity's result carries the store (created_by) and its favourite state to the store
     * lists; favorite_changed is false when the heart is back where it started.
     */
    @Override
    public void showFavoriteChange(int storeId, int createdBy, boolean isFavorite) {
        // setIsFavorite must have run first, or unboxing favoriteAtStart throws. For example,
        // starting as a favourite, one toggle gives favorite_changed true and favorite false; a
        // second toggle gives favorite_changed false and favorite true.
        activity.setResult(Activity.RESULT_OK, new Intent()
                .putExtra("favorite_changed", isFavorite != favoriteAtStart)
                .putExtra("created_by", createdBy)
                .putExtra("favorite", isFavorite));
    }

    @Override
    public void showFoodInfoDialog(int toolbarTitleRes, int titleRes, int messageRes, int confirmButtonRes) {
        // Only the title, message and confirm button resources are used.
        new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(confirmButtonRes, null)
                .show();
    }

    /**
     * A pickup on a later day is confirmed first; confirming runs the purchase again, which then
     * goes on. Returns true while the question is open.
     */
    @Override
    public boolean confirmAdvanceOrder(int pickupDayOffset, int titleResource, int messageResource, Runnable runnable) {
        // A same-day pickup (offset 0 or less) needs no question. While the flag is set, the rerun
        // of the purchase reaches here, gets false and goes on instead of asking again.
        if (pickupDayOffset < 1 || advanceOrderConfirmed) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle(titleResource)
                .setMessage(messageResource)
                .setPositiveButton(R.string.txt_ok, (d, i) -> onAdvanceOrderConfirmed(runnable))
                .setNegativeButton(R.string.txt_close, null)
                .show();
        // Returns true at once, before the user has answered; closing the dialog leaves the
        // purchase not run.
        return true;
    }

    private void onAdvanceOrderConfirmed(Runnable runnable) {
        advanceOrderConfirmed = true;
        // The flag covers only what the runnable does synchronously; it is cleared as soon as run
        // returns.
        runnable.run();
        advanceOrderConfirmed = false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Pair<View, String>[] getSharedElements() {
        // The logo is the single shared element, matched by its transition name into the next
        // screen.
        return new Pair[]{Pair.create(ivLogo, ivLogo.getTransitionName())};
    }

    @Override
    public void showClosedDialog(String pickupTimes, int titleResource, int messageResource, int pickupHoursResource, int closeButtonResource) {
        new AlertDialog.Builder(activity)
                .setTitle(titleResource)
                .setMessage(getContext().getString(messageResource) + "\n\n"
                        + getContext().getString(pickupHoursResource) + ": " + pickupTimes)
                .setPositiveButton(closeButtonResource, null)
                .show();
    }

    @Override
    public void showSoldOut() {
        // Only the text changes here; the button keeps its enabled state.
        btnBuy.setText(R.string.txt_payment_error_sold_out_title);
    }

    /**
     * For example "17:00 - 21:00", followed by "Tomorrow" for a pickup on the next day.
     */
    @Override
    public void showPickupTime(String pickupStart, String pickupEnd, boolean isTomorrow) {
        String window = pickupStart + " - " + pickupEnd;
        // For example, "17:00" and "21:00" with isTomorrow give "17:00 - 21:00 " followed by the
        // tomorrow string.
        tvPickupTime.setText(isTomorrow ? window + " " + getContext().getString(R.string.txt_tomorrow) : window);
    }

    @Override
    public void animateAlpha(float alpha, int duration) {
        animate().alpha(alpha).setDuration(duration).start();
    }

    @Override
    public void animateTransition(float alpha, int duration, Runnable onAnimationEnd) {
        // onAnimationEnd runs only when the fade ends, after the given duration.
        animate().alpha(alpha).setDuration(duration).withEndAction(onAnimationEnd).start();
    }

    @Override
    public void setPresenter(StoreDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
