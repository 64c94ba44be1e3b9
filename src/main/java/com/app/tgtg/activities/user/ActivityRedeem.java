/*
 * Shows one purchase receipt and lets the user redeem it with a slider, cancel it, rate it or
 * reopen its store. onCreate takes the receipt from the intent, or, given only a stock id, loads
 * it from the local database when offline or from the API when online. Each of these paths ends in
 * bindReceipt, which lays out the screen for a used or an unused receipt. For an unused receipt,
 * two countdown timers run against server time (device time when offline). The first shows the
 * time left until pickup starts; the second enables the slider and rebinds when redemption opens.
 * Confirming a full slide calls redeemPurchase, which marks the receipt used whether the call
 * succeeds or fails, fades the background out and rebinds when the fade ends.
 */
package com.app.tgtg.activities.user;

import android.animation.Animator;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.analytics.AnalyticsManager;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.customview.MovableButton;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.dialogs.rating.RatingDialogBase;
import com.app.tgtg.events.RatingSuccessEvent;
import com.app.tgtg.model.AppData;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.GetReceiptResult;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.Receipt;
import com.app.tgtg.model.Store;
import com.app.tgtg.model.StoreResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.notifications.LocalNotificationManager;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.AnimatorListenerBuilder;
import com.app.tgtg.util.DatabaseHandler;
import com.app.tgtg.util.DelayedRedeemJob;
import com.app.tgtg.util.HomeScreenNavigationBuilder;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.TimeUtil;
import com.app.tgtg.util.UnitLocale;
import com.app.tgtg.util.Util;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.Task;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Uses the margins observable and addDisposable from ActivityBase, so subscriptions added here are
 * handed to the base class rather than held in fields.
 */
public class ActivityRedeem extends ActivityBase {

    //Views
    @BindView(R.id.imBorder) View imBorder;
    @BindView(R.id.skRedeem) SeekBar skRedeem;
    @BindView(R.id.btnCancelPurchaseButton) TextView btnCancelPurchaseButton;
    @BindView(R.id.imLogo) ImageView imLogo;
    @BindView(R.id.tvRestaurantName) TextView tvRestaurantName;
    @BindView(R.id.tvRestaurantAddress) TextView tvRestaurantAddress;
    @BindView(R.id.tvOrderId) TextView tvOrderId;
    @BindView(R.id.tvPickupTime) TextView tvPickupTime;
    @BindView(R.id.tvStockCount) TextView tvStockCount;
    @BindView(R.id.tvPriceTitle) TextView tvPriceTitle;
    @BindView(R.id.tvPrice) TextView tvPrice;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.rlSlide) RelativeLayout rlSlide;
    @BindView(R.id.btnBuyAgain) MovableButton btnBuyAgain;
    @BindView(R.id.clBackground) ConstraintLayout clBackground;
    @BindView(R.id.imBackground) ImageView imBackground;
    @BindView(R.id.tvWhereTitle) TextView tvWhereTitle;
    @BindView(R.id.tvWhenTitle) TextView tvWhenTitle;
    @BindView(R.id.btnMap) ImageButton btnMap;
    @BindView(R.id.rateButton) ImageButton rateButton;
    @BindView(R.id.tvSliderText) TextView tvSliderText;
    @BindView(R.id.tvStockText) TextView tvStockText;
    @BindView(R.id.tvSliderCounter) TextView tvSliderCounter;
    @BindView(R.id.tvQuetes) TextView tvQuetes;
    @BindView(R.id.btnInfo) ImageButton btnInfo;
    @BindView(R.id.tvThankYou) TextView tvThankYou;
    @BindView(R.id.cvLogo) CardView cvLogo;
    @BindView(R.id.cvInfo) CardView cvInfo;

	//Other
    private Receipt receipt;

    /**
     * Refreshed from LibFile on every bind and used as "now" for the countdowns while the network
     * is available.
     */
    private String serverTimeUtc;
    /**
     * When true, a loaded store opens the rating dialog automatically and back navigation goes
     * home instead of simply finishing.
     */
    private boolean fromRatingNotification;
    private Store store;
    /**
     * Counts down to the pickup start time only to update the on-screen counter; its onFinish does
     * nothing.
     */
    private CountDownTimer startTimer;
    /**
     * Counts down to redeemFromUtc; its onFinish cancels startTimer, sets canRedeem and rebinds.
     * onDestroy cancels both timers.
     */
    private CountDownTimer redeemTimer;
	private DatabaseHandler databaseHandler;
    /**
     * Replaced on each showInfo call; onBackPressed checks it so a showing popup is closed before
     * the activity.
     */
    private PopupWindow infoPopup;
	/**
	 * Shared by the fade-out in fadeOutBackground and the fade-in in showRedeemedBackground, so
	 * one full redeem animation takes twice this.
	 */
	private int animDuration = 1200; //ms

    /**
     * Set when the activity was opened with a stock id instead of a receipt; like
     * fromRatingNotification, it makes back navigation go home.
     */
    private boolean loadedByStockId;

    /**
     * Cancel reason code, 1-based (list index + 1). The dialog preselects this reason; the default
     * of 1 is the first one.
     */
    private int cancelReason = 1;

    private boolean canRedeem = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must be paired with the unregister in onDestroy. It delivers RatingSuccessEvent to
        // onRatingSuccess.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_redeem);
        ButterKnife.bind(this);

        //Other
        receipt = getIntent().getParcelableExtra("receipt");

		databaseHandler = new DatabaseHandler(getApplicationContext());

        //Parse intent
        fromRatingNotification = getIntent().getBooleanExtra("from_rating_notification", false);

        // A receipt passed in the intent is bound at once; otherwise a stock id is loaded
        // asynchronously. With neither extra, nothing is bound and the views keep their layout
        // defaults.
        if (receipt != null) {
            fromRatingNotification = getIntent().getBooleanExtra("from_rating_notification", false);
            bindReceipt();
        }
        else {
            String stockId = getIntent().getStringExtra("stock_id");

            if (stockId != null) {
                loadedByStockId = true;
                loadReceipt(stockId);
            }
        }

        //Base
        addDisposable(getMarginsObservable().subscribe(margins -> {
            applyMargins(margins);
        }));

        setupInsets();
	}

    /**
     * Adds margins.top to the cards' current top margins rather than replacing them, so the
     * layout's own margin is kept underneath the inset.
     */
    private void applyMargins(Margins margins) throws Exception {
        ViewGroup.MarginLayoutParams infoParams = (ViewGroup.MarginLayoutParams) cvInfo.getLayoutParams();
        infoParams.topMargin += margins.top;

        ViewGroup.MarginLayoutParams logoParams = (ViewGroup.MarginLayoutParams) cvLogo.getLayoutParams();
        logoParams.topMargin += margins.top;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow goes through onBackPressed so it follows the same popup and
        // home-navigation rules as the hardware back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

	/**
	 * Rebuilds the whole screen from receipt and is called again from loadReceipt,
	 * redeemTimer.onFinish and showRedeemedBackground. Each call reattaches the click and seek
	 * listeners and, for an unused receipt that cannot yet be redeemed, starts fresh timers.
	 */
	public void bindReceipt() {
		// Bind views
		ButterKnife.bind(this);

        final UserData userData = UserDataManager.getInstance().getUserData();
        final LibFile libFile = LibFile.getInstance(this);
        // The cached server time is read here so the countdowns below measure from the time the
        // server last reported.
        serverTimeUtc = libFile.getServerTime();

        // Used receipt: shows the CO2 message and background image, hides the slider, cancel
        // button and map, and shows a date instead of the pickup window.
        if (receipt.isMarkedUsed()) {
			tvStockText.setVisibility(View.INVISIBLE);
			tvStockCount.setVisibility(View.INVISIBLE);
			imBackground.setVisibility(View.VISIBLE);
            clBackground.setBackground(getResources().getDrawable(R.drawable.receipt_gradient));

            String explanation = getResources().getString(R.string.txt_receipt_co2_avoided);
            SpannableStringBuilder ssb = new SpannableStringBuilder(explanation + ": " + receipt.co2InfoTextLine);
            // The bold span covers the explanation plus the colon; for an 11-character
            // explanation, chars 0 to 11 are bold and the space after the colon is not.
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, explanation.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvQuetes.setText(ssb);

			btnCancelPurchaseButton.setVisibility(View.GONE);
			rlSlide.setVisibility(View.GONE);
            btnMap.setVisibility(View.GONE);
            imBorder.setVisibility(View.GONE);

            // localtime is parsed with this fixed pattern and reformatted as a date-only string in
            // the default locale; if parsing fails, the raw string is shown instead.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            try
            {
                String formattedReceiptDate = SimpleDateFormat.getDateInstance().format(sdf.parse(receipt.localtime));
                tvPickupTime.setText(formattedReceiptDate);
            }
            catch (ParseException pe)
            {
                tvPickupTime.setText(receipt.localtime);
                pe.printStackTrace();
            }

            // Rating needs the network, and a receipt that has already been rated gets no rate
            // button.
            if (!Util.isNetworkAvailable(this) || receipt.hasBeenRated()) {
                rateButton.setVisibility(View.GONE);
            } else {
                rateButton.setVisibility(View.VISIBLE);
            }

            tvThankYou.setVisibility(View.VISIBLE);
            tvQuetes.setVisibility(View.VISIBLE);

            Util.loadImageNoPlaceholder(this, receipt.co2InfoImageUrl, imBackground);
        }
		else {
            // Unused receipt: the cancel button and its border follow isCancellable, and the
            // pickup window is shown as "start - end".
            btnCancelPurchaseButton.setVisibility(receipt.isCancellable() ? View.VISIBLE : View.GONE);
            imBorder.setVisibility(receipt.isCancellable() ? View.VISIBLE : View.GONE);
            clBackground.setBackgroundColor(getResources().getColor(R.color.primary_green));

            tvPickupTime.setText(receipt.getStartTime() + " - " + receipt.getEndTime());
			imBackground.setVisibility(View.INVISIBLE);
			rateButton.setVisibility(View.GONE);

            tvThankYou.setVisibility(View.GONE);
            tvQuetes.setVisibility(View.GONE);
		}

		//Base
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.txt_receipt);

        // The MovableButton starts with no listener, so buy-again is wired here on each bind.
        if (btnBuyAgain != null) {
            btnBuyAgain.setOnClickListener(v -> onBuyAgainClicked(v));
        }

		// The store is fetched at most once per activity (store == null) and only for used
		// receipts while online; createdBy is parsed as the numeric business id that getBusiness
		// expects.
		if (receipt.isMarkedUsed() && Util.isNetworkAvailable(this) && store == null) {
            loadStore(Integer.parseInt(receipt.createdBy));
        }

		// Unlike the countdowns, this always compares against the stored server time, whatever the
		// network state, to decide whether the cancel dialog is wired.
		boolean hasTimeLeftToCancel = TimeUtil.toMillis(libFile.getServerTime()) < TimeUtil.toMillis(receipt.cancelUntilUtc);

        Util.loadImage(this, receipt.imgPath, imLogo);
		tvRestaurantName.setText(receipt.businessName);
		tvRestaurantAddress.setText(receipt.businessAddress);
		tvOrderId.setText("ID:" + receipt.stockId);
		tvStockCount.setText(receipt.getStocksCount());

        // Stays false on the first bind. It becomes true only in redeemTimer.onFinish, which then
        // rebinds. A used receipt hides the slider, so it gets no timers and no rebind.
        if (canRedeem) {
            tvSliderText.setText(R.string.txt_slide_to_redeem);
        }
        else if (!receipt.isMarkedUsed()) {
            tvSliderCounter.setVisibility(View.VISIBLE);
            skRedeem.setEnabled(false);

            // Offsets in milliseconds from now. With redeemFromUtc at 12:00:00 and server time
            // 11:58:30, sliderEnableTime is 90000, so the slider enables after 90 s. A zero or
            // negative offset makes CountDownTimer call onFinish right away.
            long sliderEnableTime = 0;
            long receiptStartTime = 0;

            // Online, the server's clock is used so a wrong device clock cannot open redemption
            // early; offline, the device clock is the only source.
            if(Util.isNetworkAvailable(this)) {
                sliderEnableTime = TimeUtil.toMillis(receipt.redeemFromUtc) - TimeUtil.toMillis(serverTimeUtc);
                receiptStartTime = TimeUtil.toMillis(receipt.startTimeUtc) - TimeUtil.toMillis(serverTimeUtc);
            }
            else {
                sliderEnableTime = TimeUtil.toMillis(receipt.redeemFromUtc) - System.currentTimeMillis();
                receiptStartTime = TimeUtil.toMillis(receipt.startTimeUtc) - System.currentTimeMillis();
            }

            startTimer = new CountDownTimer(receiptStartTime, 1000) {
                public void onTick(long millisUntilFinished) {
                    tvSliderText.setTypeface(Typeface.DEFAULT_BOLD);

                    // Splits the remaining time into hours, minutes and seconds. For 3725000 ms: 1
                    // h, 62 − 60 = 2 min, 3725 − 3720 = 5 s, giving "01:02:05". Hours are not
                    // wrapped at 24.
                    String timeLeft = String.format(Locale.getDefault(), "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    tvSliderCounter.setText(timeLeft);
                    tvSliderText.setText(R.string.txt_receipt_pickup_starts);
                }

                public void onFinish() {

                }
            }.start();

            redeemTimer = new CountDownTimer(sliderEnableTime, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    // Stops the pickup countdown so a late tick cannot overwrite the
                    // slide-to-redeem text set by the rebind.
                    startTimer.cancel();
                    canRedeem = true;
                    tvSliderCounter.setVisibility(View.GONE);
                    skRedeem.setEnabled(true);
                    // The rebind sees canRedeem true, so it sets the slider text and creates no
                    // new timers.
                    bindReceipt();
                }
            }.start();
        }

        // A disabled slider gets a grey thumb and a white track tint; enabling clears both so the
        // default colours return.
        if (!skRedeem.isEnabled()) {
            skRedeem.getThumb().setColorFilter(getResources().getColor(R.color.light_grey), PorterDuff.Mode.SRC_ATOP);
            ViewCompat.setBackgroundTintList(rlSlide, getResources().getColorStateList(android.R.color.white));
        } else {
            skRedeem.getThumb().clearColorFilter();
            ViewCompat.setBackgroundTintList(rlSlide, null);
        }


        // Price
        try {
            // formatPrice may throw NumberFormatException for an unparsable amount; the price is
            // then shown blank rather than failing the bind.
            tvPrice.setText(UnitLocale.formatPrice(receipt.totalPaidAmount, receipt.currency));
        } catch (NumberFormatException e) {
            tvPrice.setText("");
        }

		// The cancel listener is attached only for an unused receipt whose cancelUntilUtc is still
		// ahead; otherwise a visible cancel button has no click action.
		if (!receipt.isMarkedUsed()) {
			//Cancel purchase button
			if (hasTimeLeftToCancel) {

                // The order of this array defines the reason codes: index + 1 is what
                // setCancelReason stores and cancelPurchase sends.
                final String[] reasons = {
                        getString(R.string.txt_purchase_cancel_reason_1),
                        getString(R.string.txt_purchase_cancel_reason_2),
                        getString(R.string.txt_purchase_cancel_reason_3),
                        getString(R.string.txt_purchase_cancel_reason_4)
                };

				btnCancelPurchaseButton.setOnClickListener(v -> showCancelDialog(reasons, userData, v));
			}
		}

		//Slide
		skRedeem.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// Releasing the thumb above 95 asks for confirmation: confirming redeems,
				// declining snaps it back to 0. Any lower release snaps back at once.
				if(seekBar.getProgress() > 95) {
					Util.showConfirmDialog(ActivityRedeem.this, getString(R.string.txt_confirm),
                            getString(R.string.txt_redeem_confirm_msg), (dialog, which) -> confirmRedeem(dialog, which),
                            (dialog, which) -> resetSlider(dialog, which));
				} else {
					seekBar.setProgress(0);
				}
			}

            private void resetSlider(DialogInterface dialog, int which) {
                skRedeem.setProgress(0);
            }

            private void confirmRedeem(DialogInterface dialog, int which) {
                redeemPurchase();
            }
        });
	}

    /**
     * Depends on store being set; onStoreLoaded sets it before making the button visible.
     */
    private void onBuyAgainClicked(View v) {
        openStoreIfOpen();
    }

    /**
     * Offline, the failure dialog is shown instead of the reason list. Choosing a reason only
     * updates cancelReason; nothing is sent until the positive button is pressed.
     */
    private void showCancelDialog(String[] reasons, UserData userData, View v) {
        if (Util.isNetworkAvailable(this)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.txt_cancel_dialog_title)
                    .setCancelable(true)
                    .setSingleChoiceItems(reasons, cancelReason - 1, (dialog, which) -> setCancelReason(dialog, which))
                    .setPositiveButton(R.string.txt_cancel_purchase, (dialog, which) -> cancelPurchase(userData, dialog, which))
                    .show();
        }
        else {
            showCancelFailedDialog(getResources().getString(R.string.txt_unable_to_connect_to_internet_please_try_again_later));
        }
    }

    /**
     * which is 0-based, so picking the third reason (which = 2) stores 3.
     */
    private void setCancelReason(DialogInterface dialog, int which) {
        cancelReason = which + 1;
    }

    /**
     * Status codes are read from the response body, not HTTP. 401 forces a logout, 1 means
     * cancelled, and any other code shows the server's msg.
     */
    private void cancelPurchase(UserData userData, DialogInterface dialog, int which) {
        TooGoodToGoApi.getInstance().getService()
                .cancelPurchase(receipt.businessId, userData.getUserId(), receipt.stockId, userData.getUserToken(), cancelReason)
                .enqueue(new retrofit2.Callback<PostResult>() {

                    @Override
                    public void onResponse(Call<PostResult> call, Response<PostResult> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().statusCode == 401) {
                                UserService userService = new UserService(ActivityRedeem.this);
                                userService.forceLogout();
                            }
                            else if (response.body().statusCode == 1) {
                                // The local copy is removed by autoId only after the server has
                                // confirmed the cancel.
                                navigateToCancelledReceipts();
                                databaseHandler.deleteReceipt(receipt.autoId, "reciept"); //Remove from db after cancel
                            }
                            else {
                                showCancelFailedDialog(response.body().msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PostResult> call, Throwable t) {
                        // Passing null selects the generic variant of the failure dialog, since
                        // there is no server message.
                        showCancelFailedDialog(null);
                    }
                });
    }

    /**
     * Stores the result even when receipt is null, so a later bind finds a store and skips loading
     * it again.
     */
    private void onStoreLoaded(Store result) {
        store = result;

        if (receipt == null) {
            return;
        }

        // Arriving from a rating notification opens the rating dialog as soon as the store is
        // known, unless the receipt is already rated.
        if (fromRatingNotification && !receipt.hasBeenRated() && store != null) {
            showRatings();
        }

        if (receipt.isMarkedUsed() && Util.isNetworkAvailable(this) && store != null) {
            // Buy-again appears only when the store still has stock today; openStoreIfOpen checks
            // the same field again when it is tapped.
            if (store.todaysStock > 0) {
                btnBuyAgain.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openStoreIfOpen() {
        if (store.todaysStock > 0) {
            Navigation.openStoreDetailFromId(this, receipt.createdBy, false, false);
        } else {
            showClosedDialog(getString(R.string.txt_closed_for_orders), getString(R.string.txt_closed_for_orders_description));
        }
    }

    /**
     * Skipped while the activity is finishing, because this can be reached from callbacks that
     * arrive after the screen has closed.
     */
    private void showClosedDialog(String title, String message) {
        if (isFinishing())
            return;

        new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.txt_pickup_hours),  (dialog, which) -> onPickupHoursClicked(dialog, which))
                .setNegativeButton(getString(R.string.txt_close), (dialog, which) -> dismissDialog(dialog, which))
                .setTitle(title)
                .setMessage(message)
                .show();
    }

    /**
     * Closes the closed-for-orders dialog and replaces it with a message showing the store's
     * pickup window.
     */
    private void onPickupHoursClicked(DialogInterface dialog, int which) {
        dialog.dismiss();

        String pickupHours = store.getPickupStartTime() + " - " + store.getPickupEndTime();
        showMessageDialog(getString(R.string.txt_pickup_hours), pickupHours);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void showMessageDialog(String title, String message) {
        if (isFinishing()) {
            return;
        }

        new AlertDialog.Builder(this)
                .setNeutralButton(getString(R.string.txt_close), (dialog, which) -> onCloseClicked(dialog, which))
                .setTitle(title)
                .setMessage(message)
                .show();
    }

    private static void onCloseClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @OnClick(R.id.btnMap)
    public void openMap() {
        // Coordinates are held as strings on the receipt and parsed to doubles here.
        Navigation.openMap(this, receipt.businessAddress, Double.parseDouble(receipt.businessLatitude), Double.parseDouble(receipt.businessLongitude));
    }

    @OnClick(R.id.rateButton)
    public void showRatings() {
        if (receipt != null && store != null) {
            RatingDialogBase ratingDialog = RatingDialogBase.newInstance(receipt, store);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(ratingDialog, "initial_review");
            transaction.commit();
        }
    }

    @OnClick(R.id.btnInfo)
    public void showInfo(View v) {
        // Builds a new full-screen popup on each tap. Its text depends on whether the receipt is
        // used, and the support email comes from the user's country.
        final UserData userData = UserDataManager.getInstance().getUserData();

        LayoutInflater inflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);

        View infoLayout = inflater.inflate(R.layout.redeem_info, null);

        infoPopup = new PopupWindow(
                infoLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                false);



        Toolbar infoToolbar = infoLayout.findViewById(R.id.toolbar);
        ImageButton btnInfoClose = infoLayout.findViewById(R.id.btnInfo);
        TextView tvInfoTitle = infoLayout.findViewById(R.id.tvInfoTitle);
        TextView infoTextView = infoLayout.findViewById(R.id.tvInfoText);
        TextView infoSourceTextView = infoLayout.findViewById(R.id.tvSourceInfo);
        TextView tvEmailText = infoLayout.findViewById(R.id.tvEmailText);

        tvInfoTitle.setText(getResources().getString(R.string.txt_receipt_info_title));
        String infoText;

        String supportEmailText;

        String country = userData.getCountry();
        String supportEmail = Country.fromCode(country).supportEmail;
        // Raw newlines are turned into <br> because Html.fromHtml treats them as plain whitespace.
        String infoTextFromStringRes = getResources().getString(R.string.txt_receipt_post_swipe_info_text).replace("\n", "<br>");

        // The used-receipt text resource takes two %s placeholders; these open and close an anchor
        // to the country's blog URL.
        String clickableTextLink = "<a href='" + Country.fromCode(country).blogUrl + "'>";
        String clickableTextLinkEnd = "</a>";

        if (!receipt.isMarkedUsed()) {
            infoTextView.setText(getString(R.string.txt_receipt_pre_swipe_info_text));
            supportEmailText = getResources().getString(R.string.txt_receipt_pre_swipe_email_text);
        }
        else {
            // LinkMovementMethod is what makes the anchor produced by Html.fromHtml respond to
            // taps.
            infoTextView.setMovementMethod(LinkMovementMethod.getInstance());
            infoText = String.format(infoTextFromStringRes, clickableTextLink, clickableTextLinkEnd);
            infoTextView.setText(Html.fromHtml(infoText));

            supportEmailText = getResources().getString(R.string.txt_receipt_post_swipe_email_text);

            infoSourceTextView.setText(String.format(getResources().getString(R.string.txt_receipt_source_info), receipt.co2InfoTextExplanation));
        }

        // Source info only applies to the CO2 figure, which is shown only for used receipts.
        infoSourceTextView.setVisibility(receipt.isMarkedUsed() ? View.VISIBLE : View.INVISIBLE);

        tvEmailText.setText(String.format(supportEmailText, supportEmail));

        infoToolbar.setNavigationOnClickListener(view -> onInfoNavigationClicked(view));

        btnInfoClose.setOnClickListener(view -> onInfoCloseClicked(view));

        infoPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    private void onInfoNavigationClicked(View v) {
        infoPopup.dismiss();
    }

    private void onInfoCloseClicked(View v) {
        infoPopup.dismiss();
    }

    /**
     * The request runs on the io scheduler and its result is handled on the main thread; the
     * subscription is registered through addDisposable.
     */
    private void loadStore(int id) {
        final UserData userData = UserDataManager.getInstance().getUserData();

        addDisposable(TooGoodToGoApi.getInstance().getService()
                    .getBusiness(id, TimeUtil.getCurrentTime(), userData.getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onStoreResult(result), e -> onStoreError(e)));
    }

    /**
     * A null result or missing business is handled like a network error: a toast, then navigation
     * home.
     */
    private void onStoreResult(StoreResult result) throws Exception {
        if (result != null && result.business != null) {
            onStoreLoaded(result.business);
        }
        else {
            Toast.makeText(this, getString(R.string.txt_could_not_load_store), Toast.LENGTH_SHORT).show();
            Navigation.navigateHome(this);
        }
    }

    private void onStoreError(Throwable e) throws Exception {
        Toast.makeText(this, getString(R.string.txt_could_not_load_store), Toast.LENGTH_SHORT).show();
        Navigation.navigateHome(this);
    }

    public void navigateToCancelledReceipts() {
        new HomeScreenNavigationBuilder(this)
                .setDestination(HomeScreenNavigationBuilder.Destination.RECEIPTS)
                .setAction(HomeScreenNavigationBuilder.Actions.PURCHASE_CANCELLED)
                .start();
    }

    /**
     * A server message gets a titled dialog whose OK button also resets the slider; without one,
     * the generic message is shown and OK only dismisses.
     */
    public void showCancelFailedDialog(String message) {
        if (isFinishing()) {
            return;
        }

        if (message != null) {
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setTitle(R.string.txt_purchase_could_not_be_cancelled)
                    .setCancelable(false)
                    .setPositiveButton(R.string.txt_ok, (dialog, which) -> resetSliderAndDismiss(dialog, which))
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.txt_purchase_could_not_be_cancelled)
                    .setCancelable(false)
                    .setPositiveButton(R.string.txt_ok, (dialog, which) -> onCancelFailedDismiss(dialog, which))
                    .show();
        }
    }

    private void resetSliderAndDismiss(DialogInterface dialog, int which) {
        skRedeem.setProgress(0);
        dialog.dismiss();
    }

    private static void onCancelFailedDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

	/**
	 * Both outcomes show the same success snackbar and fade. On failure, the redeem is recorded
	 * locally and retried by DelayedRedeemJob, and RESULT_CANCELED lets the caller tell the two
	 * apart.
	 */
	private void redeemPurchase() {
		final UserData userData = UserDataManager.getInstance().getUserData();

        // When the fade-out ends, this listener runs showRedeemedBackground, which rebinds and
        // fades back in.
        Animator.AnimatorListener fadeListener = new AnimatorListenerBuilder().setEndBehavior(animation -> showRedeemedBackground(animation));

        TooGoodToGoApi.getInstance().getService()
                .redeemStocks(userData.getUserId(), userData.getUserToken(), receipt.businessId, receipt.stockId)
                .enqueue(new retrofit2.Callback<PostResult>() {
                    @Override
                    public void onResponse(Call<PostResult> call, Response<PostResult> response) {
                        // Only a successful HTTP response is handled; any other response leaves
                        // the screen as it is.
                        if (response != null && response.isSuccessful()) {
                            AppData appData = AppData.getInstance();

                            setResult(RESULT_OK, getIntent());

                            appData.getRedeemCounter().increment();

                            AnalyticsManager analyticsManager = AnalyticsManager.getInstance(ActivityRedeem.this);
                            analyticsManager.trackRedeem(appData.getRedeemStats().getTotal(), appData.getRedeemStats().getCount());
                            // Marks the receipt used in memory before the fade starts, so the
                            // bindReceipt run at the end of the fade sees the new state.
                            receipt.isUsed = "1";

                            new SnackbarBuilder(ActivityRedeem.this)
                                    .setText(R.string.txt_snack_redeem_success)
                                    .show();

                            if (EventTrackingManager.RATING_REMINDER.value()) {
                                scheduleRatingReminder();
                            }

                            fadeOutBackground(fadeListener);
                        }
                    }

                    @Override
                    public void onFailure(Call<PostResult> call, Throwable t) {
                        setResult(RESULT_CANCELED, getIntent());

                        AppData.getInstance().getRedeemCounter().increment();

                        receipt.isUsed = "1";
                        skRedeem.setProgress(0);
                        // Persists the used flag on the existing row and also stores a copy under
                        // "redeemed" through saveRedeemedReceipt.
                        databaseHandler.updateColumn(receipt.autoId, "isUsed", "1");

                        saveRedeemedReceipt(receipt);

                        // A one-off GCM task that runs within 0 to 10 seconds once a network is
                        // connected. It is not kept across reboots, and setUpdateCurrent replaces
                        // a pending task with the same "Redeem" tag.
                        OneoffTask task = new OneoffTask.Builder()
                                .setService(DelayedRedeemJob.class)
                                .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                                .setPersisted(false)
                                .setUpdateCurrent(true)
                                .setTag("Redeem")
                                .setExecutionWindow(0, 10)
                                .build();

                        GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(ActivityRedeem.this);
                        gcmNetworkManager.schedule(task);

                        new SnackbarBuilder(ActivityRedeem.this)
                                .setText(R.string.txt_snack_redeem_success)
                                .show();

                        fadeOutBackground(fadeListener);
                    }
	            });
    }

    /**
     * Rebinds while the background is invisible, then fades it back in; clearing the listener
     * stops this animation's end from running the rebind again.
     */
    private void showRedeemedBackground(Animator animation) {
        bindReceipt();
        clBackground.animate().alpha(1f).setListener(null).setDuration(animDuration).start();
    }

    /**
     * The slider is hidden immediately, not at the end of the fade, so it cannot be dragged again
     * during the animation.
     */
    private void fadeOutBackground(Animator.AnimatorListener fadeListener) {
        clBackground.animate().alpha(0f).setDuration(animDuration).setListener(fadeListener).start();
        rlSlide.setVisibility(View.GONE);
    }

    /**
     * Needs push notifications and a non-empty delay. The notification fires after the delay, or
     * at tomorrow's window start if now plus the delay falls outside today's window. Any parse or
     * format error skips scheduling silently.
     */
    private void scheduleRatingReminder() {
        UserData userData = UserDataManager.getInstance().getUserData();

        if (!userData.isPushNotifications())
            return;

        // Parsing "HH:mm:ss" in UTC yields the duration since the epoch; for example "02:00:00"
        // becomes 7200000 ms.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm:ss");
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        String scheduledDelay = userData.getPurchaseRatingDelay();
        if (scheduledDelay.isEmpty()) {
            return;
        }

        String windowStart = userData.getPurchaseRatingStart();
        String windowEnd = userData.getPurchaseRatingEnd();

        try {
            Calendar now = Calendar.getInstance();

            Calendar start = (Calendar) now.clone();
            // Window strings are read as "HH:mm" by position; "09:30" gives hour 9 and minute 30.
            start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(windowStart.substring(0, 2)));
            start.set(Calendar.MINUTE, Integer.parseInt(windowStart.substring(3, 5)));
            start.set(Calendar.SECOND, 0);
            Date startTime = start.getTime();

            Calendar end = (Calendar) now.clone();
            end.set(Calendar.HOUR_OF_DAY, Integer.parseInt(windowEnd.substring(0, 2)));
            end.set(Calendar.MINUTE, Integer.parseInt(windowEnd.substring(3, 5)));
            end.set(Calendar.SECOND, 0);
            Date endTime = end.getTime();

            Calendar scheduledDateCal = (Calendar) now.clone();
            Date scheduledDate = new Date();
            scheduledDate.setTime(System.currentTimeMillis() + dateFormatter.parse(scheduledDelay).getTime());
            scheduledDateCal.setTime(scheduledDate);
            Date scheduledTime = scheduledDateCal.getTime();

            Date offsetTime = new Date();
            offsetTime.setTime(dateFormatter.parse(scheduledDelay).getTime());
            long delay = offsetTime.getTime();

            // Example: at 21:00 with a 2 h delay, the target is 23:00. Outside a 10:00–20:00
            // window, the delay becomes tomorrow 10:00 minus now, 13 h.
            if (scheduledTime.before(startTime) || scheduledTime.after(endTime)) {
                Calendar tomorrow = (Calendar) start.clone();
                tomorrow.add(Calendar.DATE, 1);
                // Delay until tomorrow's window start, relative to now
                delay = tomorrow.getTime().getTime() - System.currentTimeMillis();
            }

            // The trigger time uses the elapsedRealtime clock, so the delay is added to that clock
            // rather than to wall-clock time.
            LocalNotificationManager.getInstance(this)
                    .scheduleRatingNotification(getString(R.string.txt_please_rate_us_notification_header),
                            getString(R.string.txt_please_rate_us_notification),
                            receipt, SystemClock.elapsedRealtime() + delay);
        }
        catch (Exception ex) {

        }
    }

    private void saveRedeemedReceipt(Receipt receipt) {
		UserData userData = UserDataManager.getInstance().getUserData();
		databaseHandler.addReceipt(receipt, "redeemed", userData.getUserToken());
	}

    /**
     * Delivered by EventBus while this activity is registered. It cancels any pending reminder,
     * marks the receipt rated and hides the rate button.
     */
    @Subscribe
    public void onRatingSuccess(RatingSuccessEvent event)
    {
        LocalNotificationManager.getInstance(this).cancelRatingNotification();

        receipt.setRated(true);
        rateButton.setVisibility(View.GONE);

        new SnackbarBuilder(this)
                .setText(R.string.txt_rating_snackbar_success)
                .show();
    }

    @OnClick(R.id.tvRestaurantName)
    public void goToBusiness() {
        Navigation.openStoreDetailFromId(this, receipt.createdBy, false, false);
    }

    /**
     * Unregisters from EventBus and cancels both timers so their callbacks cannot touch views
     * after destruction.
     */
    @Override
	protected void onDestroy() {
		super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (startTimer != null) {
            startTimer.cancel();
        }

        if (redeemTimer != null) {
            redeemTimer.cancel();
        }
    }

	/**
	 * On the normal path, an open info popup absorbs the back press; otherwise a slide transition
	 * is set. Activities opened from a notification or by stock id navigate home before finishing.
	 */
	@Override
	public void onBackPressed() {
	    if (!fromRatingNotification && !loadedByStockId) {
            if (infoPopup != null && infoPopup.isShowing()) {
                infoPopup.dismiss();
                return;
            }

            overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        } else {
            Navigation.navigateHome(this);
        }
		super.onBackPressed();
		this.finish();
	}

	/**
	 * Offline, the receipt comes from the local database: an expired one redirects to receipts, a
	 * missing one shows an error and goes back. Online, it is fetched from the API.
	 */
	private void loadReceipt(String stockId) {
		if (!Util.isNetworkAvailable(this)) {
			receipt = databaseHandler.getReceiptByStockId(stockId);

			if(receipt != null) {
                if (receipt.isExpired()) {
                    Toast.makeText(this, R.string.txt_snack_cancelled, Toast.LENGTH_SHORT).show();
                    Navigation.navigateToDestination(this, HomeScreenNavigationBuilder.Destination.RECEIPTS);
                }
                else {
                    bindReceipt();
                }
			} else {
				showLoadReceiptError();
				onBackPressed();
			}
		} else {
			final UserData userData = UserDataManager.getInstance().getUserData();
			final LibFile libFile = LibFile.getInstance(this);

			TooGoodToGoApi.getInstance().getService()
                    .getReceipt(userData.getUserId(), userData.getUserToken(), stockId)
                    .enqueue(new retrofit2.Callback<GetReceiptResult>() {
				@Override
				public void onResponse(Call<GetReceiptResult> call, Response<GetReceiptResult> response) {
					if (response.isSuccessful() && response.body() != null) {

						// After a forced logout, the status is not 1, so the flow also falls
						// through to the error toast and finish below.
						if (response.body().statusCode == 401) {
                            UserService userService = new UserService(ActivityRedeem.this);
                            userService.forceLogout();
						}
						if (response.body().statusCode == 1) {
							if (response.body().receipt != null) {
								receipt = response.body().receipt;
                                // An expired receipt is never bound; the user is sent to the
                                // receipts list instead.
                                if (receipt.isExpired()) {
                                    Toast.makeText(ActivityRedeem.this, R.string.txt_snack_cancelled, Toast.LENGTH_SHORT).show();
                                    Navigation.navigateToDestination(ActivityRedeem.this, HomeScreenNavigationBuilder.Destination.RECEIPTS);
                                }
                                else {
                                    // The server time is stored before binding because bindReceipt
                                    // reads it from LibFile to start the countdowns.
                                    libFile.setServerTime(response.body().servertimeUtc);
                                    bindReceipt();
                                }
							} else {
								showLoadReceiptError();
								Navigation.navigateHome(ActivityRedeem.this);
							}
						} else {
							showLoadReceiptError();
							ActivityRedeem.this.finish();
						}
					} else {
						showLoadReceiptError();
						ActivityRedeem.this.finish();
					}
				}

				@Override
				public void onFailure(Call<GetReceiptResult> call, Throwable t) {
					Toast.makeText(ActivityRedeem.this, R.string.txt_unable_to_connect_to_internet_please_try_again_later, Toast.LENGTH_SHORT).show();
					ActivityRedeem.this.finish();
				}
			});
		}
	}

	private void showLoadReceiptError() {
		Toast.makeText(this, R.string.txt_could_not_load_receipt, Toast.LENGTH_SHORT).show();
	}
}
