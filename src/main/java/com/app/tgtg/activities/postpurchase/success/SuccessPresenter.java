/*
 * Fills the success view once, at construction, and turns the user's save-card answer into a
 * SaveCard request plus navigation. The view, model and navigation are injected together with the
 * launch values. setupView runs from the constructor, so every view call happens before the
 * activity assigns the presenter to the view. Both buttons complete the navigation without waiting
 * for the request.
 */
package com.app.tgtg.activities.postpurchase.success;

import com.app.tgtg.R;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.model.TrackingEvent;
import com.app.tgtg.model.payment.PaymentProvider;
import com.app.tgtg.model.payment.SaveCard;

public class SuccessPresenter implements SuccessContract.Presenter {

    private SuccessContract.Model model;
    private SuccessContract.View view;
    private SuccessContract.Navigation navigation;
    private int purchaseCount;
    private boolean showSaveCard;
    private String basketId;
    private PaymentProvider provider;

    public SuccessPresenter(SuccessContract.Model model,
                            SuccessContract.View view,
                            SuccessContract.Navigation navigation,
                            int purchaseCount, boolean showSaveCard,
                            String basketId, PaymentProvider provider) {
        this.model = model;
        this.view = view;
        this.navigation = navigation;
        this.purchaseCount = purchaseCount;
        this.showSaveCard = showSaveCard;
        this.basketId = basketId;
        this.provider = provider;

        setupView();
    }

    @Override
    public void onViewReady() {
        view.playAnimation();
    }

    public void setupView() {
        view.setTitle(R.string.txt_purchase_success_video_title);
        view.setDescription(R.string.txt_purchase_success_video_description);
        view.setPurchaseCount(purchaseCount);

        // CTA cards to save payment
        view.setSaveCardVisible(showSaveCard);
        // The card text, both button labels and the started tracking event are set only when the
        // offer is shown.
        if (showSaveCard) {
            view.setCardDescription(R.string.txt_success_save_card_description);
            view.setPositiveBtn(R.string.txt_success_save_card_positive_btn);
            view.setNegativeBtn(R.string.txt_success_save_card_negative_btn);
            EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_POST_PURCHASE_STORE_CARD_STARTED);
        }
    }

    @Override
    public void onSaveCardClicked() {
        // The "yes" request goes out only when the offer was shown, and navigation completes
        // either way.
        if (showSaveCard) {
            saveCard("yes");
        }
        navigation.onComplete(true);
    }

    @Override
    public void onSkipClicked() {
        // Skipping sends a "no" request whatever the value of showSaveCard.
        saveCard("no");
        navigation.onComplete(true);
    }

    private void saveCard(String saveCardString) {
        SaveCard saveCard = new SaveCard();
        // The API value is the upper-cased answer, so "yes" becomes "YES". The completed event is
        // tracked only for "yes".
        saveCard.saveCard = saveCardString.toUpperCase();
        saveCard.provider = provider;
        model.saveCard(basketId, saveCard);

        if(saveCardString.equals("yes")) {
            EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_POST_PURCHASE_STORE_CARD_COMPLETED);
        }
    }

    @Override
    public void start() {
    }
}
