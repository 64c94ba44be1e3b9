/*
 * A LinearLayout that inflates the checkout layout, binds its children through ButterKnife and
 * implements the checkout view contract for the presenter. Clicks on the toolbar, the buttons, the
 * option dialog and the quantity images are forwarded to the presenter, so setPresenter must be
 * called before the user can interact. The purchase button, option icons, prices and VAT row start
 * hidden and appear only when the presenter sets them. The selected quantity exists only as the
 * text of tvSelectedQuantity: setQuantity writes it and getQuantity parses it back. One option
 * dialog is reused, while the modal spinner is created on show and discarded on hide.
 */
package com.app.tgtg.activities.user.purchase.checkout;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.purchase.payment.PaymentOptionDialog;
import com.app.tgtg.customview.PaymentErrorView;
import com.app.tgtg.customview.PaymentOptionIcon;
import com.app.tgtg.customview.TGTGLoadingModalView;
import com.app.tgtg.customview.TextSlider;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.util.URLSpanNoUnderline;
import com.app.tgtg.util.Util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CheckoutView extends LinearLayout implements CheckoutContract.View {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivRestCoverImage)
    ImageView ivRestCoverImage;
    @BindView(R.id.ivRestImage)
    ImageView ivRestImage;
    @BindView(R.id.tvRestTitle)
    TextView tvRestTitle;
    @BindView(R.id.tvRestAddress)
    TextView tvRestAddress;
    @BindView(R.id.tvSchedule)
    TextView tvSchedule;
    @BindView(R.id.tvQuantity)
    TextView tvQuantity;
    @BindView(R.id.tvSelectedQuantity)
    TextView tvSelectedQuantity;
    @BindView(R.id.tvShowTotalPrice)
    TextView tvShowTotalPrice;
    @BindView(R.id.tvOldPrice)
    TextView tvOldPrice;
    @BindView(R.id.tvTerms)
    TextView tvTerms;
    @BindView(R.id.tvCvr)
    TextView tvCvr;
    @BindView(R.id.llPaymentMethods)
    LinearLayout llPaymentMethods;
    @BindView(R.id.ivDecreaseQuantity)
    ImageView ivDecreaseQuantity;
    @BindView(R.id.ivIncreaseQuantity)
    ImageView ivIncreaseQuantity;
    @BindView(R.id.loadingAnimation)
    TextSlider loadingAnimation;
    @BindView(R.id.btnPlaceOrder)
    Button btnPlaceOrder;
    @BindView(R.id.btnPaymentOther)
    Button btnPaymentOther;
    @BindView(R.id.clCheckoutView)
    ConstraintLayout clCheckoutView;

    /**
     * Created once in initView and reused; its options and listeners are replaced on every
     * showPaymentOptions call.
     */
    private PaymentOptionDialog optionDialog;
    private CheckoutContract.Presenter presenter;
    /**
     * The constructor's context cast to AppCompatActivity. It is used for toasts, dialogs, image
     * loading and the fragment manager.
     */
    private AppCompatActivity activity;
    /**
     * Null whenever no modal spinner is showing.
     */
    private TGTGLoadingModalView loadingModal;

    public CheckoutView(Context context) {
        super(context);
        // The cast throws ClassCastException unless the view is built from an AppCompatActivity.
        activity = (AppCompatActivity) context;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.checkout_view, this);
        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(this::onToolbarNavigate);
        btnPlaceOrder.setOnClickListener(new FilteredOnClickListener(this::onPlaceOrderClicked));
        btnPaymentOther.setOnClickListener(new FilteredOnClickListener(this::onOtherPaymentClicked));

        optionDialog = new PaymentOptionDialog(getContext(), this::onPaymentOptionSelected);

        // Hidden until data arrives: setPurchaseButtonText shows place-order, the presenter's
        // visibility setters show the icons and the other button, setPrice and setOldPrice show
        // the prices, and setVatNo shows the VAT row.
        btnPlaceOrder.setVisibility(GONE);
        btnPaymentOther.setVisibility(GONE);
        llPaymentMethods.setVisibility(GONE);
        tvOldPrice.setVisibility(GONE);
        tvShowTotalPrice.setVisibility(GONE);
        tvCvr.setVisibility(GONE);

        // getLayoutTransition returns null unless the layout gives clCheckoutView a
        // LayoutTransition. Enabling CHANGING makes size changes animate over 1000 ms.
        LayoutTransition layoutTransition = clCheckoutView.getLayoutTransition();
        layoutTransition.setDuration(1000);
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        tvSchedule.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_clock),
                null, null, null);
        tvQuantity.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_bag), null, null, null);
    }

    private void onToolbarNavigate(View view) {
        // Toolbar navigation acts like the back button whenever the host is an Activity.
        if (getContext() instanceof Activity)
            ((Activity) getContext()).onBackPressed();
    }

    private void onPlaceOrderClicked(View button) {
        presenter.onPlaceOrderClicked();

    }

    private void onOtherPaymentClicked(View button) {
        presenter.onOtherPaymentClicked();
    }

    private void onPaymentOptionSelected(PaymentOption selectedOption) {
        presenter.selectPaymentOption(selectedOption);
    }

    @Override
    public void showPaymentOptions(List<PaymentOption> options) {
        optionDialog.setPaymentOptions(options);
        optionDialog.show();
        // Cancelling a dialog also dismisses it, so both handlers may run. They do the same thing,
        // so running twice is harmless.
        optionDialog.setOnDismissListener(this::onOptionDialogDismissed);
        optionDialog.setOnCancelListener(this::onOptionDialogCancelled);
    }

    private void onOptionDialogDismissed(DialogInterface dialogInterface) {
        setOtherPaymentClickable(true);
        setPlaceOrderEnabled(true);
    }

    private void onOptionDialogCancelled(DialogInterface dialogInterface) {
        setOtherPaymentClickable(true);
        setPlaceOrderEnabled(true);
    }

    @Override
    public void dismissPaymentOptions() {
        // Only dismisses the option dialog; showModalLoadingSpinner shows the modal spinner.
        optionDialog.dismiss();
    }

    @Override
    public void setOtherPaymentClickable(boolean enabled) {
        btnPaymentOther.setClickable(enabled);
    }

    @Override
    public void setPlaceOrderEnabled(boolean enabled) {
        // Both flags are set so the button looks disabled and also ignores clicks.
        btnPlaceOrder.setClickable(enabled);
        btnPlaceOrder.setEnabled(enabled);
    }

    @Override
    public void setOtherPaymentVisible(boolean visible) {
        btnPaymentOther.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPaymentMethodIconsVisible(boolean visible) {
        llPaymentMethods.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideProgress() {
        // The loading text is paused rather than hidden, and the other-payment button becomes
        // clickable again.
        loadingAnimation.pause();
        setOtherPaymentClickable(true);
    }

    @Override
    public void showLoadingPaymentMethods() {
        // The message repeats until paused and hides when it finishes. Place-order stays hidden
        // until setPurchaseButtonText shows it.
        loadingAnimation.addText(R.string.txt_loading_payment_methods)
                .setRepeat(true).setHideOnFinish(true).start();
        btnPlaceOrder.setVisibility(GONE);
    }

    @Override
    public void showError(int errorId) {
        Toast.makeText(getContext(), getResources().getString(errorId), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String error) {
        Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setAcceptedPayments(List<PaymentOption> availableOptions) {
        // Old icons are removed first, so calling this again does not duplicate them.
        llPaymentMethods.removeAllViews();

        // A set keeps one icon per payment type: two card options of the same type give one icon.
        // HashSet order is not fixed, so icon order can vary.
        Set<Integer> iconResIds = new HashSet<>();
        for (PaymentOption option : availableOptions) {
            iconResIds.add(option.paymentMethod.paymentType.iconRes);
        }

        for (Integer iconResId : iconResIds) {
            PaymentOptionIcon icon = new PaymentOptionIcon(activity, iconResId);
            llPaymentMethods.addView(icon);
        }
    }

    @Override
    public void showModalLoadingSpinner() {
        Log.d("CheckoutView", "showModalLoadingSpinner");
        // A new modal is built whenever none exists. Since hide drops it, each show after a hide
        // gets a fresh instance, and hide with none showing does nothing.
        if (loadingModal == null)
            loadingModal = new TGTGLoadingModalView(getContext());
        loadingModal.show(this);
    }

    @Override
    public void hideModalLoadingSpinner() {
        Log.d("CheckoutView", "hideModalLoadingSpinner");
        if (loadingModal != null) {
            loadingModal.hide();
            this.loadingModal = null;
        }
    }

    @Override
    public void setStoreName(String storeName) {
        tvRestTitle.setText(storeName);
    }

    @Override
    public void setAddress(String address) {
        tvRestAddress.setText(address);
    }

    @Override
    public void showPickupTime(String from, String to, boolean isTomorrow) {
        // With from "18:00", to "19:00" and isTomorrow true, the text is the tomorrow label
        // followed by ": 18:00 - 19:00".
        String labelName = isTomorrow ? getResources().getString(R.string.txt_tomorrow) + ": " : "";
        String fromTo = labelName + from + " - " + to;
        tvSchedule.setText(fromTo);
    }

    @Override
    public void setPrice(String price) {
        tvShowTotalPrice.setVisibility(VISIBLE);
        tvShowTotalPrice.setText(price);
    }

    @Override
    public void setOldPrice(String oldPrice) {
        // An empty string hides the old price. Otherwise the strike-through flag is OR-ed into the
        // existing paint flags, so other flags are kept.
        if (!oldPrice.isEmpty()) {
            tvOldPrice.setVisibility(VISIBLE);
            tvOldPrice.setText(oldPrice);
            tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tvOldPrice.setVisibility(GONE);
        }
    }

    @Override
    public void setVatNo(String vatNo) {
        // The row shows the VAT label, a space, then the number; an empty number hides the row.
        if (!vatNo.isEmpty()) {
            tvCvr.setVisibility(VISIBLE);
            String vatTxt = getResources().getString(R.string.txt_vat_no) + " " + vatNo;
            tvCvr.setText(vatTxt);
        } else {
            tvCvr.setVisibility(GONE);
        }
    }

    @Override
    public String formatText(int resId, String arg) {
        return getResources().getString(resId, arg);
    }

    @Override
    public void setQuantity(int quantity) {
        tvSelectedQuantity.setText(Integer.toString(quantity));
    }

    @Override
    public int getQuantity() {
        // Parses the text that setQuantity wrote. The presenter has no other copy of the quantity.
        return Integer.parseInt(tvSelectedQuantity.getText().toString());
    }

    @Override
    public void setDecreaseQuantityEnabled(boolean enabled) {
        ivDecreaseQuantity.setClickable(enabled);
        // Clickability and tint change together, so a disabled button looks grey and ignores taps.
        ImageViewCompat.setImageTintList(ivDecreaseQuantity, getResources().getColorStateList(enabled ? R.color.primary_green : R.color.grey));
    }

    @Override
    public void setIncreaseQuantityEnabled(boolean enabled) {
        ivIncreaseQuantity.setClickable(enabled);
        ImageViewCompat.setImageTintList(ivIncreaseQuantity, getResources().getColorStateList(enabled ? R.color.primary_green : R.color.grey));
    }

    @Override
    public void setPresenter(CheckoutContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showStoreImages(String imageLink, String imagePath) {
        // The cover image loads with a placeholder; the store image loads without one.
        Util.loadImageWithPlaceholder((AppCompatActivity) getContext(), imageLink, ivRestCoverImage);
        Util.loadImage((Activity) getContext(), imagePath, ivRestImage);
    }

    @Override
    public void setPurchaseButtonText(String description) {
        // Always makes place-order visible. A non-empty description is passed as the format
        // argument of the pay-with-card string, and an empty one gives the plain buy text.
        btnPlaceOrder.setVisibility(VISIBLE);
        if (!description.isEmpty()) {
            description = String.format(getResources().getString(R.string.txt_checkout_buy_button_pay_with_card_nr), description);
            btnPlaceOrder.setText(description);
        } else {
            btnPlaceOrder.setText(getResources().getString(R.string.txt_checkout_buy_button));
        }
    }

    @Override
    public void showTerms(String termsLinkOpenTag, String privacyLinkOpenTag) {
        // Use String.format to add the link tags
        String formattedString = String.format(getResources().getString(R.string.txt_agree_terms_and_conditions_and_privacy_policy_android),
                termsLinkOpenTag,
                "</a>",
                privacyLinkOpenTag,
                "</a>");


        // After HTML parsing, each link span is replaced by a URLSpanNoUnderline over the same
        // range and URL. Each open tag pairs with a "</a>" argument. LinkMovementMethod makes the
        // links respond to taps.
        Spannable spannable = new SpannableString(Html.fromHtml(formattedString));
        tvTerms.setLinkTextColor(getResources().getColorStateList(R.color.midnight_black));
        for (URLSpan originalUrlSpan : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            final int start = spannable.getSpanStart(originalUrlSpan);
            final int end = spannable.getSpanEnd(originalUrlSpan);
            spannable.removeSpan(originalUrlSpan);

            URLSpanNoUnderline myURLSpan = new URLSpanNoUnderline(originalUrlSpan.getURL());
            spannable.setSpan(myURLSpan, start, end, 0);
        }
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        tvTerms.setText(spannable);
    }

    @Override
    public void showPaymentError(PaymentErrorView errorView) {
        // The error view is added as a fragment tagged "error_view"; commit applies the change
        // asynchronously.
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(errorView, "error_view");
        fragmentTransaction.commit();
    }

    @Override
    public void showDialog(int title, int description, DialogInterface.OnClickListener onClickListener) {
        // Only an OK button is offered, and it runs the given listener. The presenter uses this
        // for the insufficient-stock case.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(R.string.txt_ok, onClickListener)
                .show();
    }

    /**
     * Bound through ButterKnife. The enable setters switch these images' clickability, which
     * decides whether a tap reaches the presenter.
     */
    @OnClick(R.id.ivIncreaseQuantity)
    public void increaseQuantity() {
        presenter.increaseQuantity();
    }

    @OnClick(R.id.ivDecreaseQuantity)
    public void decreaseQuantity() {
        presenter.decreaseQuantity();
    }
}
