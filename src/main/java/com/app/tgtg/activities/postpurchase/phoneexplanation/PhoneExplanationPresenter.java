/*
 * Fills the shared opt-in screen with the phone explanation texts and image and maps its answers
 * to navigation. Accepting queues the phone prompt and closes, and declining just closes. Starting
 * tracks the opt-in started event, which PhonePromptPresenter follows with the completed event
 * once a valid number is submitted.
 */
package com.app.tgtg.activities.postpurchase.phoneexplanation;

import com.app.tgtg.R;
import com.app.tgtg.activities.optin.OptInContract;
import com.app.tgtg.activities.optin.OptInPresenter;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.model.TrackingEvent;

class PhoneExplanationPresenter extends OptInPresenter {

    /**
     * view is inherited from OptInPresenter; only navigation is held here.
     */
    private final PhoneExplanationContract.Navigation navigation;

    PhoneExplanationPresenter(OptInContract.View view, PhoneExplanationContract.Navigation navigation) {
        super(view);
        this.navigation = navigation;
    }
    
    @Override
    public void bindViewTexts() {
        view.setTitle(R.string.txt_phone_explanation_title);
        view.setDescription(R.string.txt_phone_explanation);
        view.setPositiveBtnText(R.string.txt_phone_explanation_yes);
        view.setNegativeBtnText(R.string.txt_phone_explanation_no);
        view.setImage(R.drawable.phone_opt_in);
    }

    @Override
    public void onAccepted() {
        // The phone prompt goes in front of the remaining list before this screen closes.
        // Accepting passes true to close, and declining passes false.
        navigation.addDestination("PHONE_PROMPT");
        navigation.close(true);
    }
    
    @Override
    public void onDeclined() {
        navigation.close(false);
    }

    @Override
    public void onStarted() {
        EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_POST_PURCHASE_PHONE_OPTIN_STARTED);
    }

    
}
