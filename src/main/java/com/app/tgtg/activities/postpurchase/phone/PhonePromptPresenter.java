/*
 * Validates the phone number typed into the prompt and saves it through the TooGoodToGoApi
 * service. onPositiveClick reads prefix and number from the view and rejects an empty or invalid
 * number with an inline error. Otherwise it shows loading, tracks the completed opt-in event and
 * enqueues updatePhoneNumber. Every outcome of that request, and a tap on the negative button,
 * ends in navigation.close with the destination list and a success flag.
 */
package com.app.tgtg.activities.postpurchase.phone;

import com.app.tgtg.R;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.TrackingEvent;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.Util;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhonePromptPresenter implements PhonePromptContract.Presenter {

    private final ArrayList<String> destinations;
    private final PhonePromptContract.View view;
    private final PhonePromptContract.Navigation navigation;

    public PhonePromptPresenter(PhonePromptContract.View view, PhonePromptContract.Navigation navigation,  ArrayList<String> destinations) {
        this.view = view;
        this.navigation = navigation;
        this.destinations = destinations;
    }

    /**
     * Prefills the prefix from the country in the current UserData; start calls it, so it reruns
     * on each resume of the activity.
     */
    public void loadPhonePrefixCountry() {
        view.setPhonePrefixCountry(UserDataManager.getInstance().getUserData().getCountry());
    }

    @Override
    public void onPositiveClick() {
        final String phoneNumber = view.getPhoneNumber();
        final String phonePrefix = view.getPhonePrefix();

        // Only an empty string is caught here; any other text goes on to the region-aware check
        // below.
        if (phoneNumber.isEmpty()) {
            view.showInputError(R.string.txt_please_provide_valid_phonenumber);
        } else {
            String country = "";
            // Every plus sign is stripped and the rest parsed as a calling code, so "+44" becomes
            // 44 before the region lookup; an empty or non-numeric prefix makes parseInt throw and
            // leaves country as the empty string.
            try {
                country = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(Integer.parseInt(phonePrefix.replace("+", "")));
            } catch (NumberFormatException ignored) {}
            // "ZZ" marks an unknown region
            if (Util.isInvalidPhoneNumber(phoneNumber, country.equals("ZZ") ? "" : country)) {
                view.showInputError(R.string.txt_please_provide_valid_phonenumber);
            } else {
                view.showLoading();

                EventTrackingManager.getInstance().trackEvent(TrackingEvent.TEMP_POST_PURCHASE_PHONE_OPTIN_COMPLETED);

                final UserData userData = UserDataManager.getInstance().getUserData();

                TooGoodToGoApi.getInstance().getService().updatePhoneNumber(userData.getUserId(), userData.getAccessToken(), phonePrefix,phoneNumber).enqueue(new Callback<PostResult>() {
                    @Override
                    public void onResponse(Call<PostResult> call, Response<PostResult> response) {
                        // success stays true only when the HTTP call succeeds, a body is present
                        // and its statusCode is 1, and only then is the stored user data updated.
                        boolean success = true;

                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().statusCode == 1) {
                                userData.setMobile(phoneNumber);
                                userData.setDialCode(phonePrefix);
                                UserDataManager.getInstance().updateUserData(userData);
                            } else {
                                success = false;
                                // A status other than 1 shows the server's own msg text rather
                                // than a string resource.
                                view.showToast(response.body().msg);
                            }
                        } else {
                            success = false;
                            view.showErrorMessage(R.string.txt_error_servers_are_busy);
                        }

                        // Reached from every branch above, so the screen closes even when the save
                        // failed, with success telling navigation which case occurred.
                        navigation.close(destinations, success);
                    }

                    @Override
                    public void onFailure(Call<PostResult> call, Throwable t) {
                        view.showErrorMessage(R.string.txt_unable_to_connect_to_internet_please_try_again_later);
                        navigation.close(destinations, false);
                    }
                });
            }
        }
    }

    @Override
    public void onNegativeClick() {
        // Skipping passes true, the same flag as a successful save, and sends no request.
        navigation.close(destinations, true);
    }

    @Override
    public void start() {
        loadPhonePrefixCountry();
    }

}
