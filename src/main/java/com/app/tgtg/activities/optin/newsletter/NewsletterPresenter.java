/*
 * Drives the newsletter opt-in. It stores the user's yes or no on the shared user data, logs
 * tracking events, and posts the choice through the signup model. The screen moves on only when
 * the request returns a response: to the GPS opt-in if the view asks for it, otherwise to home. A
 * failure shows a toast and keeps the user on the screen so they can try again. Back skips the
 * request and routes the same way.
 */
package com.app.tgtg.activities.optin.newsletter;

import com.app.tgtg.Base.BaseModel;
import com.app.tgtg.R;
import com.app.tgtg.activities.optin.OptInPresenter;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.TrackingEvent;
import com.app.tgtg.model.UserDataManager;

import retrofit2.Response;

public class NewsletterPresenter extends OptInPresenter implements NewsletterContract.Presenter {

    private final DataModelSignup dataModel;
    private final NewsletterContract.Navigation navigation;

    NewsletterPresenter(NewsletterView view, NewsletterContract.Navigation navigation, DataModelSignup dataModel) {
        super(view);
        this.dataModel = dataModel;
        this.navigation = navigation;
    }

    @Override
    public void bindViewTexts() {
        view.setTitle(R.string.txt_newsletter_opt_in_title);
        view.setDescription(R.string.txt_newsletter_opt_in_description);
        view.setPositiveBtnText(R.string.txt_newsletter_opt_in_postitive_btn);
        view.setNegativeBtnText(R.string.txt_newsletter_opt_in_maybe_later);
        view.setImage(R.drawable.mail_opt_in);
    }

    @Override
    public void onAccepted() {
        EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_MARKETING_OPTIN_ACCEPTED);
        // Accepting logs two events, while declining logs only one.
        EventTrackingManager.getInstance().trackEvent(TrackingEvent.CORE_SIGNUP_OPTIN_EMAIL_ACCEPTED);
        // The flag is set on the shared user data before submitting, so a later tap overwrites the
        // earlier choice.
        UserDataManager.getInstance().getUserData().setNewsletter(true);
        submitNewsletterChoice();
    }

    @Override
    public void onDeclined() {
        EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_MARKETING_OPTIN_DECLINED);
        UserDataManager.getInstance().getUserData().setNewsletter(false);
        submitNewsletterChoice();
    }

    @Override
    public void onStarted() {
        EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_MARKETING_OPTIN_STARTED);
    }

    public void submitNewsletterChoice() {
        dataModel.subscribeNewsletter(new BaseModel.onPostResultListener() {
            @Override
            public void onResponse(Response<PostResult> response) {
                // The cast requires a NewsletterContract.View. The view decides whether the GPS
                // step follows.
                if(((NewsletterContract.View) view).shouldShowGpsOptIn()) {
                    // The model is not cleared on this path.
                    navigation.openGpsScreen();
                } else {
                    navigation.openHomeScreen(dataModel.getOnboardingPath());
                    dataModel.clear();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // No navigation happens here, so the user stays on the screen and can tap again to
                // resend.
                view.showToast(R.string.txt_unable_to_connect_to_internet_please_try_again_later);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Routes the same way as a returned response, but sends no newsletter choice.
        if(((NewsletterContract.View) view).shouldShowGpsOptIn()) {
            navigation.openGpsScreen();
        } else {
            navigation.openHomeScreen(dataModel.getOnboardingPath());
            dataModel.clear();
        }
    }
}
