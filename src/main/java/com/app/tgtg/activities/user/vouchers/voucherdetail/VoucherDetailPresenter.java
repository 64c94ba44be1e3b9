/*
 * Keeps the loaded voucher and its filtered stores, and drives the view from them. One constructor
 * loads by id through the model, which calls showDetails and then applyFilters. The other
 * constructor shows the given details at once and never fetches filters, so filteredStores stays
 * null on that path. Clicks forwarded by the view read the stored voucherDetails, and the details
 * and terms clicks do nothing while it is still null.
 */
package com.app.tgtg.activities.user.vouchers.voucherdetail;

import com.app.tgtg.R;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.voucher.FilterType;
import com.app.tgtg.model.voucher.FilteredStore;
import com.app.tgtg.model.voucher.StoreFilterList;
import com.app.tgtg.model.voucher.VoucherDetails;
import com.app.tgtg.model.voucher.VoucherState;
import com.app.tgtg.util.UnitLocale;

public class VoucherDetailPresenter implements VoucherDetailContract.Presenter {

    private VoucherDetails voucherDetails;
    private FilteredStore[] filteredStores;
    private VoucherDetailContract.Model model;
    private VoucherDetailContract.View view;
    private VoucherDetailContract.Navigator navigator;
    /**
     * Applied to the view in start, not in the constructors.
     */
    private boolean showButton;

    VoucherDetailPresenter(VoucherDetailContract.Model model, VoucherDetailContract.View view,
                           VoucherDetailContract.Navigator navigator, String voucherId, boolean showButton) {
        this.model = model;
        this.view = view;
        this.navigator = navigator;
        this.showButton = showButton;

        loadVoucherById(voucherId);
    }

    VoucherDetailPresenter(VoucherDetailContract.Model model, VoucherDetailContract.View view,
                           VoucherDetailContract.Navigator navigator, VoucherDetails details,
                           boolean showButton) {
        this.model = model;
        this.view = view;
        this.navigator = navigator;
        this.showButton = showButton;

        showDetails(details);
    }


    @Override
    public void start() {
        view.setShowButton(showButton);
    }

    /**
     * Shows the details of the voucher in the view
     *
     * @param voucherDetails Details of the voucher
     */
    public void showDetails(VoucherDetails voucherDetails) {
        this.voucherDetails = voucherDetails;
        this.view.setLogo(voucherDetails.logo);
        this.view.setTitle(voucherDetails.name);
        if (voucherDetails.state != null) {
            // A pending voucher's banner also embeds its formatted validFrom date. Any other state
            // uses its label alone, and a null state leaves the banner as laid out.
            if (voucherDetails.state == VoucherState.PENDING) {
                this.view.setStatusBannerFormatted(voucherDetails.state.labelRes,
                        this.view.formatDate(voucherDetails.validFrom), voucherDetails.state.colorRes);
            } else {
                this.view.setStatusBanner(voucherDetails.state.labelRes, voucherDetails.state.colorRes);
            }
        }
        this.view.setDescription(voucherDetails.shortDescription);
        // Picks singular or plural text: an itemsLeft of 1 uses txt_meal, while 0 or 3 uses
        // txt_meals, and the count is passed as the format argument.
        this.view.setMealCount(voucherDetails.itemsLeft == 1 ? R.string.txt_meal : R.string.txt_meals, voucherDetails.itemsLeft);
        // Without a max price, setMaxValue is not called and the view keeps its layout text.
        if (voucherDetails.maxItemPrice != null)
            this.view.setMaxValue(UnitLocale.formatPrice(voucherDetails.maxItemPrice, 1));
        this.view.setValidDate(this.view.formatDate(voucherDetails.validTo));

        this.view.animateIn();
    }

    /**
     * Loads the voucher details, by uuid
     *
     * @param uuid the uuid of the voucher
     */
    public void loadVoucherById(String uuid) {
        model.loadVoucher(uuid, this::showDetails, this::applyFilters);
    }

    private void applyFilters(StoreFilterList filters) {
        if (filters != null) {
            // Relies on voucherDetails already having been set by showDetails. Any filter type
            // other than WHITELIST or BLACKLIST leaves filteredStores unchanged.
            switch (voucherDetails.filterType) {
                case WHITELIST:
                    filteredStores = filters.whitelist;
                    break;
                case BLACKLIST:
                    filteredStores = filters.blacklist;
                    break;
            }
        } else {
            view.showMessage(R.string.txt_error_servers_are_busy);
        }
    }

    @Override
    public void onUseVoucherClicked() {
        this.navigator.navigateToHome();
    }

    @Override
    public void onAdditionalDetailsClicked() {
        if (voucherDetails != null) {
            // The popup lists stores only for filtered vouchers. filteredStores may still be null
            // if the filter request has not returned, which gives a titled but empty list.
            boolean storesAvailable = voucherDetails.filterType != FilterType.NONE;
            view.showDetailsPopup(R.string.txt_voucher_region_filtered, Country.fromCode(voucherDetails.countryId).nameResId,
                    storesAvailable, voucherDetails.filterType.labelRes, filteredStores);
        }
    }

    @Override
    public void onTermsLinkClicked() {
        if (voucherDetails != null) {
            view.openLink(voucherDetails.termsLink);
        }
    }
}
