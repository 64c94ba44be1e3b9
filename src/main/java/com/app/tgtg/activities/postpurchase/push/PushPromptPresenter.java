/*
 * Fills the shared opt-in screen with the push prompt texts and image and routes the two answers
 * to PushPromptNavigation. Declining moves on to the next screen and tracks the push opt-in
 * completed event, while accepting goes to continueOrOpenNotificationSettings.
 */
package com.app.tgtg.activities.postpurchase.push;

import com.app.tgtg.R;
import com.app.tgtg.activities.optin.OptInContract;
import com.app.tgtg.activities.optin.OptInPresenter;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.model.TrackingEvent;

class PushPromptPresenter extends OptInPresenter {

    private final PushPromptContract.Navigation navigation;

    public PushPromptPresenter(OptInContract.View view, PushPromptContract.Navigation navigation) {
        super(view);
        this.navigation = navigation;
    }

    @Override
    public void bindViewTexts() {
        view.setTitle(R.string.txt_push_prompt_title);
        view.setDescription(R.string.txt_push_prompt_explanation);
        view.setPositiveBtnText(R.string.txt_push_prompt_yes);
        view.setNegativeBtnText(R.string.txt_push_prompt_no);
        view.setImage(R.drawable.mail_opt_in);
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onDeclined() {
        // Navigation runs before the event is tracked, and the completed event is recorded on this
        // decline path.
        navigation.openNextScreen();

        EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_POST_PURCHASE_PUSH_OPTIN_COMPLETED);
    }

    @Override
    public void onAccepted() {
        // Accepting passes true and tracks no event here.
        navigation.continueOrOpenNotificationSettings(true);
    }

}
