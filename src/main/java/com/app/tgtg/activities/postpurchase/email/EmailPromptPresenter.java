/*
 * Handles the email prompt. A valid email is sent to the server with the receipt id, and whatever
 * the outcome, the flow then moves on with the remaining destinations; skip moves on directly. An
 * invalid email only shows an error and keeps the user on the screen. The stored email changes
 * only when the server reports both success and an updated email.
 */
package com.app.tgtg.activities.postpurchase.email;

import com.app.tgtg.R;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.TrackingEvent;
import com.app.tgtg.model.UpdateEmailResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailPromptPresenter implements EmailPromptContract.Presenter {


    private final EmailPromptContract.Navigation navigation;
    private final EmailPromptContract.View view;
    private final String receiptId;
    private final ArrayList<String> destinations;

    public EmailPromptPresenter(EmailPromptContract.View view,
                                EmailPromptContract.Navigation navigation,
                                String receiptId,
                                ArrayList<String> destinations) {
        this.view = view;
        this.navigation = navigation;
        this.receiptId = receiptId;
        this.destinations = destinations;
    }

    /**
     * Empty or malformed input shows the error and returns false; valid input clears any earlier
     * error and returns true.
     */
    public boolean validateEmail(String email) {
        if (email.isEmpty() || Util.isInvalidEmail(email)) {
            view.showInvalidEmailError(R.string.txt_err_valid_email);
            return false;
        } else {
            view.clearEmailError();
        }
        return true;
    }

    public void setupView() {
        view.setTitle(R.string.txt_postpurchase_email_promt_title);
        view.setHint(R.string.txt_email);
        view.setSkipBtnText(R.string.txt_postpurchase_email_promt_skip_btn);

    }

    @Override
    public void submitEmail() {
        String email = view.getEnteredEmail();
        if (validateEmail(email)) {
            // The completion event is tracked as soon as validation passes, before the request's
            // result is known.
            EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_POST_PURCHASE_RECEIPT_EMAIL_OPTIN_COMPLETED);
            UserData userData = UserDataManager.getInstance().getUserData();
            // The request is asynchronous and Retrofit delivers the callbacks on the main thread
            // later, so the screen stays open until a callback calls navigation.next.
            TooGoodToGoApi.getInstance().getService().sendInvoiceAndAssignEmail(userData.getUserId(), userData.getUserToken(), receiptId, email)
                    .enqueue(new Callback<UpdateEmailResult>() {
                        @Override
                        public void onResponse(Call<UpdateEmailResult> call, Response<UpdateEmailResult> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                // statusCode 1 means success; any other code shows the message the
                                // server sent.
                                if (response.body().statusCode == 1) {
                                    //update email in our system
                                    if (response.body().emailUpdated == 1) {
                                        // The emailUpdated flag must also be 1; the captured
                                        // userData is changed and saved through UserDataManager.
                                        userData.setEmail(email);
                                        UserDataManager.getInstance().updateUserData(userData);
                                    }
                                } else {
                                    view.showServerMessage(response.body().msg);
                                }
                            } else {
                                // HTTP errors and empty bodies both get the generic busy-servers
                                // message.
                                view.showErrorMessage(R.string.txt_error_servers_are_busy);
                            }
                            // Reached on every response branch, so a server error never stops the
                            // flow.
                            navigation.next(destinations);
                        }

                        @Override
                        public void onFailure(Call<UpdateEmailResult> call, Throwable t) {
                            view.showErrorMessage(R.string.txt_unable_to_connect_to_internet_please_try_again_later);
                            // A network failure also continues, after showing the connection
                            // error.
                            navigation.next(destinations);
                        }
                    });
        }
    }

    @Override
    public void skip() {
        // Skipping sends nothing and leaves the stored email unchanged.
        navigation.next(destinations);
    }

    @Override
    public void start() {
        setupView();
    }
}
