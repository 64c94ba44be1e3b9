/*
 * Fills the shared opt-in layout with the email receipt texts and image, and turns the user's
 * answer into navigation. Declining ends the screen with onComplete(false). Accepting first adds
 * EMAIL_PROMPT, so the email entry screen is among the destinations still to come.
 */
package com.app.tgtg.activities.postpurchase.emailexplanation;

import com.app.tgtg.R;
import com.app.tgtg.activities.optin.OptInContract;
import com.app.tgtg.activities.optin.OptInPresenter;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.model.TrackingEvent;

class EmailExplanationPresenter extends OptInPresenter {

    private final EmailExplanationContract.Navigation navigation;

    EmailExplanationPresenter(OptInContract.View view, EmailExplanationContract.Navigation navigation) {
        super(view);
        this.navigation = navigation;
    }

    @Override
    public void bindViewTexts() {
        view.setTitle(R.string.txt_email_receipt_opt_in_title);
        view.setDescription(R.string.txt_email_receipt_opt_in_description);
        view.setPositiveBtnText(R.string.txt_email_receipt_opt_in_btn_yes);
        view.setNegativeBtnText(R.string.txt_email_receipt_opt_in_btn_no);
        view.setImage(R.drawable.mail_opt_in);
    }

    @Override
    public void onDeclined() {
        navigation.onComplete(false);
    }

    @Override
    public void onAccepted() {
        // Added before onComplete so the destination is in place when the flow continues.
        navigation.addDestination("EMAIL_PROMPT");
        // Both answers pass false; only the added destination tells them apart.
        navigation.onComplete(false);
    }

    @Override
    public void onStarted() {
        // Records that the email opt-in step was started.
        EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_POST_PURCHASE_RECEIPT_EMAIL_OPTIN_STARTED);
    }
}
