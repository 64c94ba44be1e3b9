/*
 * Custom layout that implements the detail screen's view role: it inflates its layout, binds child
 * views, forwards three clicks to the presenter and renders whatever the presenter sets. Seven
 * content views start fully transparent, and animateIn fades them in one after another; the
 * presenter calls animateIn at the end of showDetails. showDetailsPopup builds a centered, nearly
 * screen-wide popup with the terms text and an optional store list. Several methods cast the
 * context to an Activity, so the view must be created with its hosting activity.
 */
package com.app.tgtg.activities.user.vouchers.voucherdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.voucher.FilteredStore;
import com.app.tgtg.util.TimeUtil;
import com.app.tgtg.util.Util;

public class VoucherDetailView extends ConstraintLayout implements VoucherDetailContract.View {

    // region fields
    private VoucherDetailContract.Presenter presenter;

    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvStatusBanner)
    TextView tvStatusBanner;
    @BindView(R.id.tvMealCount)
    TextView tvMealCount;
    @BindView(R.id.tvMaxPrice)
    TextView tvMaxValue;
    @BindView(R.id.tvValidDate)
    TextView tvValidDate;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.tvViewAdditionalDetails)
    TextView tvViewAdditionalDetails;
    @BindView(R.id.tvTermsLink)
    TextView tvTermsLink;
    @BindView(R.id.btnUseVoucher)
    Button btnUseVoucher;
    // endregion fields

    // region constructor
    public VoucherDetailView(Context context) {
        super(context);
        // The cast makes VoucherDetailActivity the only context this view accepts, and any other
        // context throws ClassCastException.
        initView((VoucherDetailActivity) context);
    }

    /**
     * Inflates the layout, binds Views, sets click listeners
     *
     * @param context the Activity
     */
    public void initView(VoucherDetailActivity context) {
        inflate(context, R.layout.voucher_detail_view, this);
        // Binding must follow inflation, since it looks up the children that were just added to
        // this layout.
        ButterKnife.bind(this);

        // Each listener only forwards to the presenter, so setPresenter must have been called
        // before the first click.
        tvViewAdditionalDetails.setOnClickListener(new FilteredOnClickListener(this::onAdditionalDetailsClick));
        tvTermsLink.setOnClickListener(new FilteredOnClickListener(this::onTermsClick));
        btnUseVoucher.setOnClickListener(new FilteredOnClickListener(this::onUseVoucherClick));

        // These start transparent so animateIn can fade them in. The additional details link, the
        // terms link and the button are not faded and show at once.
        ivImage.setAlpha(0f);
        tvTitle.setAlpha(0f);
        tvStatusBanner.setAlpha(0f);
        tvDescription.setAlpha(0f);
        tvMealCount.setAlpha(0f);
        tvMaxValue.setAlpha(0f);
        tvValidDate.setAlpha(0f);
    }
    // endregion constructor

    // region listener
    private void onAdditionalDetailsClick(View view) {
        presenter.onAdditionalDetailsClicked();
    }

    private void onTermsClick(View view) {
        presenter.onTermsLinkClicked();
    }

    private void onUseVoucherClick(View view) {
        presenter.onUseVoucherClicked();
    }
    // endregion listener

    // region view
    @Override
    public void showDetailsPopup(@StringRes int termsFormat, @StringRes int region, boolean storesAvailable,
                                 @StringRes int storesTitle, FilteredStore[] stores) {
        // inflate popup view
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the PopupWindow, not this layout, will host it.
        View viewPopup = inflater.inflate(R.layout.voucher_detail_popup, null);

        // screen width minus 32dp margins on each side
        Point size = new Point();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getSize(size);
        // Leaves 32dp on each side. For example, on a 1080px screen where dpToPx(64) gives 168px,
        // the popup is 912px wide.
        int width = size.x - Util.dpToPx(64);

        // create popup view window
        PopupWindow popupWindow = new PopupWindow(viewPopup, width, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // set close button click listener
        viewPopup.findViewById(R.id.ivClose).setOnClickListener((v) -> {
            popupWindow.dismiss();
        });

        // initialize views and set text
        String country = getResources().getString(region);
        TextView termsTextView = viewPopup.findViewById(R.id.tvTerms);
        // The terms string is formatted with the localized country name as its argument.
        termsTextView.setText(getResources().getString(termsFormat, country));

        TextView titleView = viewPopup.findViewById(R.id.tvStoreListTitle);
        LinearLayout storesList = viewPopup.findViewById(R.id.llStoreList);

        // either add store list to popup or hide store view
        if (storesAvailable) {
            titleView.setText(storesTitle);
            if (stores != null) {
                for (FilteredStore store : stores) {
                    storesList.addView(createStoreView(store.name));
                }
            }
        } else {
            titleView.setVisibility(GONE);
            storesList.setVisibility(GONE);
        }

        // show popup
        popupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
        Util.dimBackground(popupWindow);
    }

    /**
     * Creates a TextView with a store name
     *
     * @param name of the store to display
     * @return TextView with the store name
     */
    private TextView createStoreView(String name) {
        // Builds one row per store, styled in code with the app font and color.
        TextView textView = new TextView(getContext());
        textView.setText(name);
        textView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.open_sans));
        textView.setTextColor(getResources().getColor(R.color.midnight_black));

        return textView;
    }

    @Override
    public void animateIn() {
        View[] views = {ivImage, tvTitle, tvStatusBanner, tvDescription, tvMealCount, tvMaxValue, tvValidDate};

        // Staggers the fades: view i starts after (i + 3) * 50 ms. The logo starts at 150 ms and
        // the valid date, the seventh view, at 450 ms, so the last fade finishes at 650 ms.
        for (int i = 0; i < views.length; i++) {
            views[i]
                    .animate()
                    .alpha(1f)
                    .setDuration(200)
                    .setStartDelay((i + 3) * 50)
                    .start();
        }
    }

    @Override
    public void setLogo(String logo) {
        Util.loadImage((Activity) getContext(), logo, ivImage);
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setStatusBanner(@StringRes int message, @ColorRes int color) {
        tvStatusBanner.setText(message);
        // The color is set as the banner's background resource, not as its text color.
        tvStatusBanner.setBackgroundResource(color);
    }

    @Override
    public void setStatusBannerFormatted(@StringRes int message, String args, @ColorRes int color) {
        tvStatusBanner.setText(getResources().getString(message, args));
        tvStatusBanner.setBackgroundResource(color);
    }

    @Override
    public void setDescription(String description) {
        tvDescription.setText(description);
    }

    @Override
    public void setMealCount(@StringRes int messageFormat, int mealCount) {
        tvMealCount.setText(getResources().getString(messageFormat, mealCount));
    }

    @Override
    public void setMaxValue(String maxValue) {
        tvMaxValue.setText(maxValue);
    }

    @Override
    public void setValidDate(String date) {
        tvValidDate.setText(date);
    }

    @Override
    public void setShowButton(boolean show) {
        // Called from presenter.start on every resume, so the button's visibility is re-applied
        // each time the screen returns.
        btnUseVoucher.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setPresenter(VoucherDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(@StringRes int message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openLink(String link) {
        // A null or empty link shows an undefined error toast instead of launching a view intent.
        if (Util.isNullOrEmpty(link)) {
            Toast.makeText(getContext(), R.string.txt_err_undefined_error, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            getContext().startActivity(intent);
        }
    }

    @Override
    public String formatDate(String date) {
        // Delegates to TimeUtil with this view's context. The presenter uses the result for the
        // valid date and the pending banner date.
        return TimeUtil.formatDate(getContext(), date);
    }
    // endregion view
}
